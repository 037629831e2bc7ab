/*
 * Deletes a talk thread off the UI thread and reports the outcome on it. doInBackground passes the
 * first parameter to TalkWebApi.deleteThread. onPostExecute hides the owner's progress and parses
 * the JSON reply, and on status OK it shows a confirmation and refreshes friends.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

class DeleteTalksTask extends AsyncTask 
{
	final ManageFriendLists owner;
	
	DeleteTalksTask(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	
	
	protected String sendDelete(String... params) 
	{			
		String result = null;
		try
		{
			// Only params[0] is used; any failure leaves result null, which later shows the
			// generic error message.
			result = TalkWebApi.deleteThread(params[0]);				
		}
		catch(Exception e)
		{
			AppLog.logVerbose("TalkPostTask:TalkManager.postTalk ",e.toString());
		}
		return result;
	}    
	 protected void handleDeleteResult(String result) 
	 {
		owner.hideProgress();
		if(!TextUtils.isEmpty(result))
		{			
			try 
			{															
				JSONObject json = new JSONObject(result);
				// A reply that lacks sts or is not valid JSON is only logged, so no message
				// appears.
				String resultMessage = json.getString("sts").trim();
				if(resultMessage.equals("OK"))
				{
					owner.showMessage("You have deleted talks with "+owner.selectedUserName);
					owner.refreshFriends();
				}
				else
				{
					owner.showMessage(resultMessage);
				}										 					 			
			}
			catch(Exception e)
			{
				AppLog.logVerbose("DeleteThreadTask : onPostExecute:",e.toString());
			}			
		}
		else
		{
			owner.showMessage("An error has occured, please try again later.");
		}
	 }
	 
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return sendDelete((String[])params);		
	}
	
	@Override
    protected void onPostExecute(Object result) 
	{
		handleDeleteResult((String)result);
    }

}
