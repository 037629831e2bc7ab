package com.RalsaRio.snapshots;

import android.view.View;

/**
 * Opens the url held in the tapped view's tag.
 */
class ProfileClickListener implements View.OnClickListener {
	final CommentPoster poster;

	ProfileClickListener(CommentPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View v) {
		poster.openUrl((String) v.getTag());
	}
}
