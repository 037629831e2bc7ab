/*
 * Posts an interest update off the UI thread and acts on the server's JSON reply. doInBackground
 * calls the editor's updateProfileOnServer. onPostExecute then hides progress and finishes the
 * editor only when the reply's "sts" field is "OK".
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class InterestUpdateTask extends AsyncTask
{
	final FFMUserInterestEdit edit;
	private String interestValue;
	
	InterestUpdateTask(FFMUserInterestEdit enclosed)
	{
		edit = enclosed;
	}
	
	protected String postInterest(String... args) 
	{
		String json = null;
		
		try
		{
			// Only the first argument is used.
			interestValue = args[0];
			
			json = edit.updateProfileOnServer(interestValue);
		} 
		catch (Exception e) 
		{
	    } 

	    return json;
	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		// This cast works because execute received a String[], which is passed through as the
		// varargs array itself.
		return postInterest(((String[])params));
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((String)result);
	}
	
	void handleResult(String json)
	{
		// Runs for every outcome, including a null reply from a failed request.
		edit.hideProgress();
		
		if(json != null)
		{
			try 
			{
				JSONObject jsob = new JSONObject(json);
				// Trimmed, so a reply with " OK " still counts as success; a missing "sts" key
				// throws and is printed below.
				String sts = jsob.getString("sts").trim();
				
				if(sts.equals("OK"))
				{
					edit.finishWithInterests();
				}
				else 
				{	
					AppLog.logVerbose("MBlogUser, ProfileUpdateTask, onPost.., json", json);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
