/*
 * Starts the frame animation of the fetchWheel image inside the share activity's progress view.
 * ShareUploadClickListener posts it to that view right after making the view visible, so it runs
 * later on the UI thread.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelStartRunnable implements Runnable {

	final ShareUploadClickListener parent;
	
	FetchWheelStartRunnable(ShareUploadClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		ImageView image = (ImageView) parent.activity.progressView
				.findViewById(R.id.fetchWheel);
		// The image's drawable must be an AnimationDrawable, or this cast throws.
		AnimationDrawable wheel = (AnimationDrawable) image
				.getDrawable();
		wheel.start();		
	}
}
