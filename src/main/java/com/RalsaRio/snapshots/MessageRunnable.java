/*
 * Runnable that hands one stored Message to the SnapshotsFeed reached through the FeedHandler by
 * calling showImage when run.
 */
package com.RalsaRio.snapshots;

import android.os.Message;

class MessageRunnable implements Runnable {

	final FeedHandler handler;
	private final Message message;
	
	MessageRunnable(FeedHandler handler, Message message) {
	    this.handler = handler;
	    this.message = message;
	}

	@Override
	public void run() {
		handler.feed.showImage(message);
	}
	
}
