package com.RalsaRio.mms;

import android.view.View;

/**
 * Posted after the image block joins the media list of sendPMM: scrolls the message so that the
 * block is in view.
 */
class ImageScrollRunnable implements Runnable {
	final sendPMM activity;

	ImageScrollRunnable(sendPMM activity) {
		this.activity = activity;
	}

	public void run() {
		View block = activity.photoBlock;
		if (block != null && block.getParent() != null) {
			activity.messageScroller.smoothScrollTo(0, activity.mediaBlock.getTop() + block.getTop());
		} else {
			activity.messageScroller.fullScroll(View.FOCUS_DOWN);
		}
	}
}
