package com.RalsaRio.main;

import org.json.JSONObject;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

/**
 * Deletes one talk message on the server (params: message id, thread id), then from the local
 * talks table, and reloads the list.
 */
class DeleteMessageTask extends AsyncTask {
	final Talk talk;
	String messageId;
	String threadId;

	DeleteMessageTask(Talk talk) {
		this.talk = talk;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		String[] args = (String[]) params;
		messageId = args[0];
		threadId = args[1];
		return talk.deleteMessageRequest(messageId, threadId);
	}

	@Override
	protected void onPostExecute(Object result) {
		String response = (String) result;
		if (talk.deleteDialog != null) {
			talk.deleteDialog.dismiss();
			talk.deleteDialog = null;
		}
		if (TextUtils.isEmpty(response)) {
			talk.showToast("An error has occured, please try again later.");
			return;
		}
		try {
			String status = new JSONObject(response).getString("sts").trim();
			if (status.equals("OK")) {
				talk.talkDb.open();
				talk.talkDb.deleteMessage(threadId, Integer.parseInt(messageId));
				talk.getSupportLoaderManager().restartLoader(3388, null, talk);
			} else {
				talk.showToast(status);
			}
		} catch (Exception e) {
			AppLog.logVerbose("DeleteMessageTask", e.toString());
		}
	}
}
