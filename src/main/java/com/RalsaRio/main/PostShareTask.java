package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

/**
 * Posts the selected photos and closes the share screen when the reply's trimmed "sts" is "OK".
 */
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
			resp = activity.postPhotos();
		} catch (Exception e) {
		}
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		// This return comes before the try, so on a null result the progress view is not hidden.
		if (result == null) {
			return;
		}
		try {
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
			// Hides the progress view on success, on a reported failure and on a parse error
			// alike.
			if (activity.progressView != null
					&& activity.progressView.getVisibility() != View.GONE)
				activity.progressView.setVisibility(View.GONE);
		}
	}

}
