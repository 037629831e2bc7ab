/*
 * AsyncTask that loads interest data through the edit activity's fetchInterests off the main
 * thread. Back on the main thread it hides progress. If the trimmed "sts" is "OK", it stores the
 * parsed response as the activity's profileJson and rebinds the views; otherwise it shows a
 * network toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

// update task
class ProfileUpdateTask3 extends AsyncTask<String, Void, String>
{
	final GTUserInterestEdit activity;
	private String type;

	ProfileUpdateTask3(GTUserInterestEdit activity) 
	{
		this.activity = activity;
	}

	protected String fetchInBackground(String... params) 
	{
		String json = null;
		
		try
		{
			type = params[0];
			json = activity.fetchInterests();
		}
		catch (Exception e) 
		{
		}
		
		// Null when params is empty or fetchInterests throws; handleResult then shows the same
		// toast.
		return json;
	}
	
	protected void handleResult(String json) 
	{
		// hide progress bar
		activity.hideProgress();
		try
		{
			if (json != null)
			{
				AppLog.logVerbose("FFM", "FFMUserProfileEdit, json=" + json);
					
				// translate to jo
				JSONObject jo = new JSONObject(json);
				String sts = jo.getString("sts").trim();
				
				if (sts.equals("OK"))
				{
					activity.profileJson = jo;
					activity.bindViews();
				}
				else 
				{
					activity.showToast("The profile is not updated, please check your network.");
					AppLog.logVerbose("MBlogUser, ProfileUpdateTask, onPost.., json", json);
				}
			}
			else
			{
				activity.showToast("The profile is not updated, please check your network.");
			}
		}
		catch (Exception e)
		{
			// A response that is not valid JSON or lacks "sts" ends up here, without a toast.
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... params) 
	{
		return fetchInBackground(params);
	}
	
	protected void onPostExecute(String result) 
	{
		handleResult(result);
	}
}
