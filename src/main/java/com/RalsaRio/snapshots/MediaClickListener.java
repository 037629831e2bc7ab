package com.RalsaRio.snapshots;

import android.view.View;

/**
 * Opens the chat room named by the tapped view's tag.
 */
class MediaClickListener implements View.OnClickListener {
	final CommentPoster poster;

	MediaClickListener(CommentPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View v) {
		poster.openChatRoom(v);
	}
}
