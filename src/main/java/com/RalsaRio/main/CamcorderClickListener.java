package com.RalsaRio.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the phone's camcorder; the recorded video comes back to ManageVideos with request code 1.
 */
class CamcorderClickListener implements View.OnClickListener {
	final ManageVideos videos;

	CamcorderClickListener(ManageVideos videos) {
		this.videos = videos;
	}

	public void onClick(View v) {
		try {
			videos.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
		} catch (Exception e) {
			Toast.makeText(videos, "Camcorder is not installed on your phone.", Toast.LENGTH_LONG).show();
		}
	}
}
