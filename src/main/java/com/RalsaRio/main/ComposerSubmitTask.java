/*
 * Sends the composer's message in the background to every number in composer.numbers through its
 * mmsSender, then reports the boolean outcome to composer.onSendFinished on the UI thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

class ComposerSubmitTask extends AsyncTask<Void, Void, Boolean>
{
	final GreetingComposer composer;

	ComposerSubmitTask(GreetingComposer c)
	{
		composer = c;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Any exception leaves ret false, so onSendFinished receives false when sending fails.
		Boolean ret = false;
		
		try
		{
			String[] addr = new String[composer.numbers.size()];
			addr = (String[]) composer.numbers.toArray(addr);
			ret = composer.mmsSender.send(java.util.Arrays.asList(addr));
		}
		catch (Exception e){}
		
		return ret;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		composer.onSendFinished(result);
	}    	
}
