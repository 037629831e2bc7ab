package com.RalsaRio.main;

import org.json.JSONObject;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

/**
 * Posts the picture file at the given uri to the talk, then reloads the talk list.
 */
class UploadFileTask extends AsyncTask {
	final Talk talk;

	UploadFileTask(Talk talk) {
		this.talk = talk;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Talk.pendingImageUri = Uri.parse(((String[]) params)[0]);
		return talk.request("");
	}

	@Override
	protected void onPostExecute(Object result) {
		talk.dismissProgress();
		String response = (String) result;
		if (TextUtils.isEmpty(response)) {
			talk.showToast("An error has occured, please try again later.");
			return;
		}
		try {
			String status = new JSONObject(response).getString("sts").trim();
			if (status.equals("OK"))
				talk.reload();
			else
				talk.showToast(status);
		} catch (Exception e) {
			AppLog.logVerbose("UploadFileTask", e.toString());
			talk.showToast("An error has occured, please try again later.");
		}
	}
}
