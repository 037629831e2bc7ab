/*
 * Starts the fetchWheel frame animation in NotifLikeCommentList's loading view, like
 * FetchWheelLogRunnable but without logging.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelRunnable implements Runnable {
	final NotifLikeCommentList list;

	FetchWheelRunnable(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void run() {
		((AnimationDrawable) ((ImageView) this.list.fetchingLayout
				.findViewById(R.id.fetchWheel)).getDrawable()).start();
	}
}
