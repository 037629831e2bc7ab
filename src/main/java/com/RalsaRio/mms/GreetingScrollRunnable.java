package com.RalsaRio.mms;

import android.view.View;

/**
 * Posted after the greeting block joins the media list of sendPMM: scrolls the message so that the
 * block is in view.
 */
class GreetingScrollRunnable implements Runnable {
	final sendPMM activity;

	GreetingScrollRunnable(sendPMM activity) {
		this.activity = activity;
	}

	public void run() {
		View block = activity.greetingBlock;
		if (block != null && block.getParent() != null) {
			activity.messageScroller.smoothScrollTo(0, activity.mediaBlock.getTop() + block.getTop());
		} else {
			activity.messageScroller.fullScroll(View.FOCUS_DOWN);
		}
	}
}
