package com.RalsaRio.twitter;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

/**
 * Posts a tweet in the background and logs the posted text.
 */
class TweetTask extends AsyncTask<String, Integer, String>
{
	final TwitterShare owner;

	TweetTask(TwitterShare owner)
	{
		this.owner = owner;		
	}
	
	/**
	 * Runs on the background thread; only params[0] is used.
	 */
	protected String tweet(String... params)
	{		
		String tweetText = params[0];
		return owner.postTweet(tweetText);
	}

	/**
	 * status is null when posting failed, which is logged as "Tweet Text > null".
	 */
	protected void logResult(String status)
	{		
		AppLog.logDebug("FFM","Tweet Text > "+status);
	}

	/**
	 * The code which should be run inside the background thread.
	 */
	@Override
	protected String doInBackground(String... params)
	{		
		return tweet(params);
	}

	/**
	 * The code to run on the GUI thread after completion.
	 */
	@Override
	protected void onPostExecute(String status) 
	{
		logResult(status);		
	}
}
