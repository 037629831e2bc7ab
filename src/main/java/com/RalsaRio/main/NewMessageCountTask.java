/*
 * Polls the notification-count API in the background, sending the last saved server time and the
 * app version, and passes the response, or null on failure, to ffmList.processMsgCount.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

class NewMessageCountTask extends AsyncTask<String, Integer, String> {
	final ffmList list;

	NewMessageCountTask(ffmList list) {
		this.list = list;
	}

	protected String doInBackground(String... url) {
		// Marks a poll as running; the flag is cleared again on failure and after the result is
		// processed.
		list.notifyRunning = true;
		String result = null;
		String reqSnapListUrl = "http://mm3.appsite.example/api/getnotifycntApp.php?lastTime="+ffmList.savedServerTime+"&appType=A&appName=main" +
		"&appVersion=" + FFMApp.getVersion() + "&getSnap=1";
		try {			
			result = list.fetchUrlText(reqSnapListUrl);
		} catch (Exception ex) {
			AppLog.logVerbose("ffmList:NewMsgCountChecker" , "Exception:"+ex.getMessage());
			list.notifyRunning = false;
		}

		return result;
	}

	protected void onPostExecute(String result) {
		list.processMsgCount(result);
		list.notifyRunning = false;
	}

}
