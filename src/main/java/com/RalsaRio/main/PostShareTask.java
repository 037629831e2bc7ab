/*
 * Posts the selected photos through ShareActivity.postPhotos in the background and handles the
 * JSON reply on the UI thread. An sts of OK finishes the activity, and any other value is only
 * logged. The progress view shown by the caller is hidden in every outcome.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class PostShareTask extends AsyncTask<String, Void, String> {

	final ShareActivity activity;

	PostShareTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... Urls) {
		String Url = Urls[0];
		String resp = null;
		try {
			// Exceptions are swallowed, so a failure reaches onPostExecute as null.
			resp = activity.postPhotos();
		} catch (Exception e) {
		}
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// A null result means posting failed; the finally block still hides the progress view.
			if (result == null) {
				return;
			}
			JSONObject json = new JSONObject(result);
			String status = json.getString("sts").trim();
			if (status.equals("OK")) {
				AppLog.logVerbose("POST ", "POST SUCCESS");
				activity.finish();
			} else {
				AppLog.logVerbose("POST ", "POST FAILED");
			}
		} catch (Exception e) {
			AppLog.logVerbose("fetchchatlist exception",
					e.toString());

		} finally {
			// Runs after the early return, after parse exceptions and after finish() has already
			// been called.
			if (activity.progressView != null
					&& activity.progressView.getVisibility() != View.GONE)
				activity.progressView.setVisibility(View.GONE);
		}
	}

}
