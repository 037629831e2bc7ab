/*
 * Starts the frame animation of the fetchWheel image inside the activity's fetching overlay.
 * SendClickListener posts this to that overlay right after making it visible, so it runs on a
 * later pass of the UI thread.
 */
package com.RalsaRio.snapshots;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class FetchWheelStartRunnable implements Runnable {
	final SendClickListener clickListener;
	
	FetchWheelStartRunnable(SendClickListener view) {
		this.clickListener = view;
	}
	
	@Override
	public void run() {
        AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) clickListener.activity.fetchingLayout
                .findViewById(R.id.fetchWheel)).getDrawable();
        frameAnimation.start();
	}
}
