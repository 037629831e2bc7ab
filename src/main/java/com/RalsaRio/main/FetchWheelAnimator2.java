/*
 * Runnable that finds the fetchWheel image inside the activity's fetching layout and starts its
 * frame animation.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelAnimator2 implements Runnable {
	final BlogCommentList activity;

	FetchWheelAnimator2(BlogCommentList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ImageView iv = (ImageView) activity.fetchingLayout.findViewById(R.id.fetchWheel);
		// The image's drawable must be an AnimationDrawable, or this cast throws.
		final AnimationDrawable frameAnimation = (AnimationDrawable) iv.getDrawable();
		frameAnimation.start();	
	}
}
