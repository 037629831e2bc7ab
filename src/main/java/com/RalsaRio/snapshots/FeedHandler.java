/*
 * Handler that passes messages whose arg1 is 1 to the SnapshotsFeed UI thread through
 * MessageRunnable, which calls showImage.
 */
package com.RalsaRio.snapshots;

import android.os.Handler;
import android.os.Message;

class FeedHandler extends Handler {

	final SnapshotsFeed feed;
	
	FeedHandler(SnapshotsFeed feed) {
	    this.feed = feed;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages with any other arg1 are dropped without action.
		if (message.arg1 == 1) {
			feed.runOnUiThread(new MessageRunnable(this, message));
		}
	}
}
