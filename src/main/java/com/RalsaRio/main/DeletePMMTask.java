/*
 * Runs PMMList.deleteSelectedPmms off the UI thread and hands its string result to
 * PMMList.handleDeleteResponse on the UI thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

class DeletePMMTask extends AsyncTask {
	final PMMList list;

	DeletePMMTask(PMMList pmmList) {
		this.list = pmmList;
	}

	protected String sendPMM(String[] params) {
		String result = null;
		try {
			result = this.list.deleteSelectedPmms();
		} catch (Exception e) {
			// If the delete throws, the message is logged and null is passed on to
			// handleDeleteResponse.
			AppLog.logVerbose("PMMList, SendPMMTask:Exception",
					"Exception:" + e.getMessage());
		}
		return result;
	}

	protected void handleSendResult(String response) {
		this.list.handleDeleteResponse(response);
	}

	protected Object doInBackground(Object[] params) {
		return sendPMM((String[]) params);
	}

	protected void onPostExecute(Object result) {
		handleSendResult((String) result);
	}
}
