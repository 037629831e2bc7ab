/*
 * Starts the frame animation of the fetch wheel inside the inbox's fetching layout; the wheel's
 * drawable must be an AnimationDrawable or the cast fails.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelAnimRunnable2 implements Runnable {
	final TalkInbox inbox;

	FetchWheelAnimRunnable2(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void run() {
		ImageView fetchwheel = (ImageView) inbox.fetchingLayout.findViewById(R.id.fetchWheel);
		AnimationDrawable anim2 = (AnimationDrawable) fetchwheel.getDrawable();
		anim2.start();
	}
}
