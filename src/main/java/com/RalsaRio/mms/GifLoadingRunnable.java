package com.RalsaRio.mms;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Starts the loading wheel that stands in the photo GIF view of sendPMM while GifLoader fetches
 * the picture.
 */
class GifLoadingRunnable implements Runnable {
	final sendPMM activity;

	GifLoadingRunnable(sendPMM activity) {
		this.activity = activity;
	}

	public void run() {
		Drawable wheel = activity.photoGif.getDrawable();
		if (wheel instanceof AnimationDrawable) {
			((AnimationDrawable) wheel).start();
		}
	}
}
