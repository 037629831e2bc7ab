package com.RalsaRio.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks a video from the phone's gallery to attach to the talk (request code 6).
 */
class VideoGalleryClickListener implements View.OnClickListener {
	final Talk talk;

	VideoGalleryClickListener(Talk talk) {
		this.talk = talk;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		talk.startActivityForResult(intent, 6);
	}
}
