package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Video menu "gallery": picks a video from the phone (media picker 5).
 */
class GalleryClickListener implements View.OnClickListener {
	final CommentPoster poster;
	final ChatOptionsPopup quickAction;

	GalleryClickListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
		CommentPoster.lastSelection = 5;
		if (poster.alreadyPosted || poster.checkSignedIn()) {
			poster.startMediaPicker(CommentPoster.lastSelection);
		}
	}
}
