/*
 * Starts the frame animation of the fetchWheel image inside the talk's fetching layout; the
 * image's drawable must be an AnimationDrawable or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class TalkFetchWheelStartRunnable implements Runnable {
	final Talk talk;
	TalkFetchWheelStartRunnable(Talk talk) { this.talk=talk; }
	
	@Override public void run() {
		AnimationDrawable fetchWheel = (AnimationDrawable) ((ImageView) talk.fetchingLayout.findViewById(R.id.fetchWheel)).getDrawable();
		fetchWheel.start();
	}
}
