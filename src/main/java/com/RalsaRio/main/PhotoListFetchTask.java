/*
 * Fetches the photo list from the ShareActivity on a background thread. Back on the UI thread, it
 * hands the parsed JSON to showPhotoList when its sts field is OK.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class PhotoListFetchTask extends AsyncTask<String, Void, String> {

	final ShareActivity activity;

	PhotoListFetchTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			// Any exception yields null, which onPostExecute treats as nothing to show.
			result = activity.fetchPhotoList();
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			return;
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("sts").trim();
			if (status.equals("OK")) {
				// The optional sel field updates the activity's selection first; a non-numeric
				// value throws and is logged, and showPhotoList is then skipped.
				if (json.has("sel")) {
					activity.selection = Integer.valueOf(json.getString("sel"));
				}
				activity.showPhotoList(json);
			}
		} catch (Exception e) {
			AppLog.logFfm("getview exception" + e.toString());
			return;
		}
	}

}
