/*
 * Uploads one media URI through the activity's apiClient off the UI thread and, on success,
 * records the returned id in activity.itemIds under that URI. execute needs three strings: the
 * URI, a token and a numeric album id.
 */
package com.RalsaRio.snapshots;

import android.net.Uri;
import android.os.AsyncTask;

class UploadTask extends AsyncTask<String, Void, String> {
    final SendActivity activity;
    Uri uri;
    String token;
    String albumId;
    
    UploadTask(SendActivity activity) {
		this.activity = activity;
	}
    
    protected String upload(String... params) {
    	String result = null;
    	uri = Uri.parse(params[0]);
    	token = params[1];
    	albumId = params[2];
    	try {
    		// A non-numeric albumId makes parseInt throw, which, like any upload error, leaves
    		// result null.
    		result = String.valueOf(activity.apiClient.uploadMediaPrivacy("SS25", Integer.valueOf(Integer.parseInt(albumId)), "3", activity.account.photoToken, uri, activity.account.authKey, false, token));
    	} catch(Exception e) {
    	}
    	return result;
    }
    
    protected void storeResult(String photoId) {
    	// A null id means the upload failed, so nothing is recorded.
    	if (photoId == null) {
    		return;
    	}
    	try {
    		activity.itemIds.put(uri, photoId);
    	} catch(Exception e) {
    	}
    }

	@Override
	protected String doInBackground(String[] params) {
		return this.upload(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.storeResult(result);
	}
}
