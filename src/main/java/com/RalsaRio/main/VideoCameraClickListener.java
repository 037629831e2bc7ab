package com.RalsaRio.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Records a video with the camera to attach to the talk (request code 6).
 */
class VideoCameraClickListener implements View.OnClickListener {
	final Talk talk;

	VideoCameraClickListener(Talk talk) {
		this.talk = talk;
	}

	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		talk.startActivityForResult(intent, 6);
	}
}
