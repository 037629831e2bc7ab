/*
 * Deletes a talk thread in the background. doInBackground passes the first id to
 * TalkWebApi.deleteGroup and returns its raw JSON reply. onPostExecute then hides the picker's
 * progress indicator and reads the sts field. An OK status shows a confirmation toast and reloads
 * the picker's talks, while any other status is shown as the toast text itself.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

class DeleteThreadTask extends AsyncTask {

	final TalkInboxPicker picker;
	
	DeleteThreadTask(TalkInboxPicker picker) {
		this.picker = picker;
	}
	
	protected String postInBackground(String... messageIds) {
		String jsonString = null;
		
		try {
			jsonString = TalkWebApi.deleteGroup(messageIds[0]);
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:TalkManager.postTalk ", e.toString());
		}
		
		return jsonString;
	}
	
	protected void handleResult(String result) {
		picker.hideProgress();

		// A null or empty reply gets a generic error toast; this includes a failed request, which
		// leaves the result null.
		if(!TextUtils.isEmpty(result)) {
			try {		
				JSONObject json = new JSONObject(result);
				String status = json.getString("sts").trim();
	        			
				if(status.equals("OK"))	{			 		
					picker.showToast("You have deleted the thread ");
					picker.loadTalks();
	        	}
	        			
				else {
					picker.showToast(status);
				}
			} 
			catch(Exception e) {
				AppLog.logVerbose("DeleteThreadTask : onPostExecute:", e.toString());
			}
		}
		else {
			picker.showToast("An error has occured, please try again later.");
		}
	}
	
	@Override
	protected Object doInBackground(Object... messageIds) {
		return postInBackground((String[]) messageIds);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
