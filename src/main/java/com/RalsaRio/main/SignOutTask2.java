/*
 * Calls ffmList.callSignOutApi in the background and passes its response, or null if it threw, to
 * processMsgCount, the same handler the message-count poll uses.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

class SignOutTask2 extends AsyncTask<String, Integer, String> {
	final ffmList list;

	SignOutTask2(ffmList list) {		
		this.list = list;
	}

	protected String doInBackground(String... url) {
		String result = null;		
		try {			
			result = list.callSignOutApi();
		} catch (Exception ex) {
			AppLog.logVerbose("ffmList:SignOutTask" , "Exception:"+ex.getMessage());
		}
		return result;
	}

	protected void onPostExecute(String result) {		
		list.processMsgCount(result);		
	}
}
