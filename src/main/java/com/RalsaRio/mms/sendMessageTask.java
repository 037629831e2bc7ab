package com.RalsaRio.mms;

import android.os.AsyncTask;

/**
 * The send of sendPMM: uploads or fetches the picked media and asks for the message link in the
 * background, then builds the message and delivers it.
 */
class sendMessageTask extends AsyncTask<String, Void, String> {
	final sendPMM activity;

	sendMessageTask(sendPMM activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		activity.uploadPendingMedia();
		return params.length > 0 ? params[0] : "";
	}

	@Override
	protected void onPostExecute(String message) {
		activity.sendMessage(message);
	}
}
