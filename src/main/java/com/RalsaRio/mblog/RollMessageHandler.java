/*
 * Passes messages whose arg1 is 1 to updateMediaImage on the roll list and drops all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class RollMessageHandler extends Handler {
	final MBlogRollList rollList;

	RollMessageHandler(MBlogRollList rollList) {
		this.rollList = rollList;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.arg1 == 1) {
			rollList.updateMediaImage(msg);
		}
	}
}
