package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

class SendPMMTask extends AsyncTask {
	final PMMList list;

	SendPMMTask(PMMList pmmList) {
		this.list = pmmList;
	}

	/**
	 * Expects three strings, passed to ItemApi.sendMessage in order; fewer throws before the
	 * try. A send failure is logged and null goes to handleSendResponse.
	 */
	protected String sendPMMInBackground(String[] params) {
		String uid = params[0];
		String itemId = params[1];
		String note = params[2];
		String response = null;
		try {
			response = ItemApi.sendMessage(uid, itemId, note);
		} catch (Exception e) {
			AppLog.logVerbose("PMMList, SendPMMTask:Exception", "Exception:"
					+ e.getMessage());
		}
		return response;
	}

	protected void handleSendPMMResult(String response) {
		this.list.handleSendResponse(response);
	}

	protected Object doInBackground(Object[] params) {
		return sendPMMInBackground((String[]) params);
	}

	protected void onPostExecute(Object result) {
		handleSendPMMResult((String) result);
	}
}
