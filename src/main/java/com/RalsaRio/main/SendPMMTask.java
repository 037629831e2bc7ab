package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

class SendPMMTask extends AsyncTask {
	final PMMList list;

	SendPMMTask(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	/**
	 * Expects three strings, passed to ItemApi.sendMessage in order; fewer throws before the
	 * try. A send failure is logged and null goes to handleSendResponse.
	 */
	protected String sendPMMInBackground(String[] paramArrayOfString) {
		String str1 = paramArrayOfString[0];
		String str2 = paramArrayOfString[1];
		String str3 = paramArrayOfString[2];
		String str4 = null;
		try {
			str4 = ItemApi.sendMessage(str1, str2, str3);
		} catch (Exception localException) {
			AppLog.logVerbose("PMMList, SendPMMTask:Exception", "Exception:"
					+ localException.getMessage());
		}
		return str4;
	}

	protected void handleSendPMMResult(String paramString) {
		this.list.handleSendResponse(paramString);
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return sendPMMInBackground((String[]) paramArrayOfObject);
	}

	protected void onPostExecute(Object paramObject) {
		handleSendPMMResult((String) paramObject);
	}
}
