package com.RalsaRio.mms;

import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Fetches a GIF picked for sendPMM into the image cache, then plays it in the photo GIF view in
 * place of the loading wheel.
 */
class GifLoader extends AsyncTask<String, Void, byte[]> {
	final sendPMM activity;

	GifLoader(sendPMM activity) {
		this.activity = activity;
	}

	@Override
	protected byte[] doInBackground(String... urls) {
		String url = urls[0];
		if (!activity.imageCache.isCached(url)) {
			activity.imageCache.downloadAndCache(url, url);
		}
		return activity.imageCache.getCachedBytes(url);
	}

	@Override
	protected void onPostExecute(byte[] data) {
		if (data != null) {
			activity.photoGif.setScaleType(ImageView.ScaleType.FIT_CENTER);
			activity.photoGif.setGifData(data);
		}
	}
}
