/*
 * Fetches a fixed version-check page off the UI thread and passes the text, or null when the fetch
 * throws, to ffmList.processVersionCheck on the UI thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

class AppVersionTask extends AsyncTask<String, Integer, String> {
	final ffmList list;

	AppVersionTask(ffmList list) {		
		this.list = list;
	}

	/**
	 * The url arguments are ignored; the address is fixed.
	 */
	protected String doInBackground(String... url) {
		String result = null;		
		try {
			result = list.fetchUrlText("http://www.appsite.example/iui/getAppVersion.php");
		} catch (Exception ex) {
			AppLog.logVerbose("ffmList:NewMsgCountChecker" , "Exception:"+ex.getMessage());
		}
		return result;
	}

	protected void onPostExecute(String result) {		
		list.processVersionCheck(result);		
	}
}
