/*
 * Loads the image behind a Uri into the activity's image cache on a background thread, then asks
 * the activity to show it as a thumbnail. setTarget must be called before execute, because a null
 * uri makes both phases do nothing.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

class LogoFetchTask extends AsyncTask<Integer, Void, Boolean> {
	private Uri uri;
	private ClickableImage image;
	private String tag;
	final SetFFMUserLogo activity;

	LogoFetchTask(SetFFMUserLogo activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		Boolean success = false;
		try {
			if (uri == null)
				return success;
			String url = uri.toString();
			// A URL that is already cached skips loading; a null byte array is simply not cached,
			// yet success is still reported.
			if (!activity.imageCache.isCached(url)) {
				byte[] decodeImageBytes = activity.fileUtil.loadImageBytes(uri, true, activity.logoState);
				if (decodeImageBytes != null) {
					activity.imageCache.cacheBytes(url, decodeImageBytes);
				}
			}
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	public void setTarget(Uri uri, ClickableImage image, String tag) {
		this.uri = uri;
		this.image = image;
		this.tag = tag;
	}

	/**
	 * The result flag is ignored: the thumbnail is requested whenever uri is set, even after a
	 * failed load.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (uri != null) {
			activity.showPhotoThumb(uri.toString(), image, tag);
		}
	}
}
