/*
 * Plays the blog item's url in VideoPlayer by passing it as the intent data. A parse or start
 * failure is swallowed, so the click then does nothing.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
	final AudioVideoAction activity;

	VideoPlayClickListener (AudioVideoAction activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			Uri uri = Uri.parse(activity.blogItem.url);
			Intent rtsp = new Intent(activity.context, VideoPlayer.class);
			rtsp.setData(uri);
			activity.startActivity(rtsp);
		}catch(Exception e) {
		}
	}

}
