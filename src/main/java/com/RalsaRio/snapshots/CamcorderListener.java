package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Video menu "record": records a video with the camcorder (media picker 6).
 */
class CamcorderListener implements View.OnClickListener {
	final CommentPoster poster;
	final ChatOptionsPopup quickAction;

	CamcorderListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
		CommentPoster.lastSelection = 6;
		if (poster.alreadyPosted || poster.checkSignedIn()) {
			poster.startMediaPicker(CommentPoster.lastSelection);
		}
	}
}
