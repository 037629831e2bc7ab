/*
 * Posts to Twitter in the background, showing progress before the request starts. The static
 * TwitterShareActivity.action picks the call: "item" tweets pendingText with sharedItem, and
 * "mainApp" shares the app link. A null result means an exception occurred and shows a failure
 * toast. Any other result counts as posted and goes on to finishOrPromptLink.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.twitter.TwitterShare;
import com.RalsaRio.util.FFMLogger;

class TwitterShareTask extends AsyncTask {
	final TwitterShareActivity activity;
	TwitterShareTask(TwitterShareActivity activity){
		this.activity = activity;
	}
	protected String shareInBackground(String... arg) 
	{
		String result = "";
		try
		{
		     TwitterShare twitter = new TwitterShare();
	         // Any other action, or "item" with a null sharedItem, leaves result as "", which
	         // showResult treats as success.
	         if ( TwitterShareActivity.action.equals("item") )
	         {
	            result =  TwitterShareActivity.sharedItem==null?"":
	            	twitter.sendItemTweet(activity.pendingText, TwitterShareActivity.sharedItem);
	         } else if ( TwitterShareActivity.action.equals("mainApp") )
	         {
	            result = twitter.shareAppLink(activity.pendingText);
	         }
		} catch (Exception e)
		{
			FFMLogger.logError("TwitterShareTask", e.getMessage());
			result = null;
		}
        
		 return result;
	}

	protected void showResult (String result)
	{
		// Only null signals failure; an empty string still takes the success path.
		if (result == null)
		{
			activity.progressDialog.dismiss();
			activity.showToast("Could not post on Twitter");
			return;
		}
		activity.showToast("Posted on Twitter");
		activity.finishOrPromptLink();
		activity.progressDialog.dismiss();
		
	}

    @Override
	protected Object doInBackground(Object... params) {
		return shareInBackground((String[])params);
	}
    @Override
	protected void onPostExecute(Object result) {
		showResult ((String)result);
	}

   @Override
   protected void onPreExecute()
    {
       super.onPreExecute();
       activity.showProgress();
    }

}
