/*
 * Downloads PNG bytes from a URL in the background and stores them in BitmapCache under a key. It
 * then asks SendActivity to show the decoded image for that key. Execute takes the URL first and
 * the cache key second.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;

import com.RalsaRio.main.BitmapCache;

class SavePictureTask extends AsyncTask {

	final CameraSelector selector;
	SavePictureTask(CameraSelector selector) {
		this.selector = selector;
	}

	protected String savePicture(String... params) {
		String url = params[0];
		String key = params[1];
		byte [] pngData = CameraSelector.downloadPng(url);
		BitmapCache cache = BitmapCache.getInstance();
		// Any entry already cached for the key is evicted first, so the new bytes take its place.
		if(cache.isCached(key)) {
        		cache.evict(key);
		}
		cache.cacheBytes(key, pngData);
		return key;
	}

	protected void sendPicture(String key) {
		SendActivity.showDecodedImage(key);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return savePicture((String [])params);
	}

	@Override
	protected void onPostExecute(Object response) {
		sendPicture((String)response);
	}
}
