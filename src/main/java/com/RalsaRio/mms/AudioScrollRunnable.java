package com.RalsaRio.mms;

import android.view.View;

/**
 * Posted after the audio block joins the media list of sendPMM: scrolls the message so that the
 * block is in view.
 */
class AudioScrollRunnable implements Runnable {
	final sendPMM activity;

	AudioScrollRunnable(sendPMM activity) {
		this.activity = activity;
	}

	public void run() {
		View block = activity.audioBlock;
		if (block != null && block.getParent() != null) {
			activity.messageScroller.smoothScrollTo(0, activity.mediaBlock.getTop() + block.getTop());
		} else {
			activity.messageScroller.fullScroll(View.FOCUS_DOWN);
		}
	}
}
