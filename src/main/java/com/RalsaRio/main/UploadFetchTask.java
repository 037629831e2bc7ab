/*
 * Loads the album list off the UI thread and applies it on the UI thread. doInBackground calls the
 * activity's fetchAlbumList. onPostExecute parses the JSON and, when sts is OK, updates the
 * selected album id and repopulates the albums.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class UploadFetchTask extends AsyncTask<String, Void, String> {
	final UploadActivity activity;

	UploadFetchTask(UploadActivity activity) {
		super();
		this.activity = activity;
	}

	protected String fetchJson(String... vals) {
		String jsonStr = null;
		try {
			// Any exception yields null, which applyJsonResult treats as nothing to apply.
			jsonStr = activity.fetchAlbumList();
		} catch (Exception e) {
		}
		return jsonStr;
	}
	
	protected void applyJsonResult(String jsonStr){
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String sts = jsonObj.getString("sts");
				if (sts.trim().equals("OK")) {
					// sel is optional, and when present it is a string holding an integer; for
					// example "12" sets albumId to 12.
					if (jsonObj.has("sel")) {
						activity.albumId = Integer.valueOf(jsonObj.getString("sel"));
					}
					activity.populateAlbums(jsonObj);
				}

			} catch (Exception ex) {
				AppLog.logFfm("getview exception" + ex.toString());
			}
		}		
	}

	@Override
	protected String doInBackground(String... vals) {
		return fetchJson(vals);
	}

	@Override
	protected void onPostExecute(String jsonStr) {
		applyJsonResult(jsonStr);
	}

}
