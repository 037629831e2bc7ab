/*
 * Starts the frame animation of the fetchWheel image in NotifLikeCommentList's loading view and
 * logs that view; the image's drawable must be an AnimationDrawable or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class FetchWheelLogRunnable implements Runnable {
	final NotifLikeCommentList list;

	FetchWheelLogRunnable(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void run() {
		AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) this.list.fetchingLayout
				.findViewById(R.id.fetchWheel)).getDrawable();
		animationDrawable.start();
		AppLog.logDebug("FFM",
				"turning fetchview=" + this.list.fetchingLayout.toString());
	}
}
