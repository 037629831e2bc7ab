/*
 * Click handler that finishes the CommentPoster activity it was built with, closing that screen.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final CommentPoster poster;

	CloseClickListener(CommentPoster poster2) {
		this.poster = poster2;
	}

	@Override
	public void onClick(View v) {
		poster.finish();
	}

}
