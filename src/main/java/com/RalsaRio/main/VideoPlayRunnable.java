/*
 * Sets the VideoView's source to the given URI and starts playback when run.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.widget.VideoView;

class VideoPlayRunnable implements Runnable {
	final VideoPlayer player;
	final VideoView view;
	final Uri uri;
	
	VideoPlayRunnable(VideoPlayer player, VideoView view, Uri uri) {
		this.player = player;
		this.view = view;
		this.uri = uri;
	}
	
	public void run() {
		view.setVideoURI(uri);
		view.start();
	}
}
