package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

/**
 * Deletes the selected PMMs in the background. A failure passes null to handleDeleteResponse on
 * the UI thread.
 */
class DeletePMMTask extends AsyncTask {
	final PMMList list;

	DeletePMMTask(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	protected String sendPMM(String[] paramArrayOfString) {
		String result = null;
		try {
			result = this.list.deleteSelectedPmms();
		} catch (Exception localException) {
			AppLog.logVerbose("PMMList, SendPMMTask:Exception",
					"Exception:" + localException.getMessage());
		}
		return result;
	}

	protected void handleSendResult(String paramString) {
		this.list.handleDeleteResponse(paramString);
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return sendPMM((String[]) paramArrayOfObject);
	}

	protected void onPostExecute(Object paramObject) {
		handleSendResult((String) paramObject);
	}
}
