package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Starts the fetch wheel of TalkInboxnew once its layout is shown.
 */
class FetchWheelAnimationRunner implements Runnable {
	final TalkInboxnew inbox;

	FetchWheelAnimationRunner(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	public void run() {
		((AnimationDrawable) ((ImageView) inbox.fetchingLayout.findViewById(R.id.fetchWheel)).getDrawable()).start();
	}
}
