/*
 * Runs on the looper of the thread that creates it, passing messages whose arg1 is 1 to
 * loadAvatarImage and dropping the rest.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class InboxStatusHandler extends Handler {
	final TalkInbox inbox;

	InboxStatusHandler(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			inbox.loadAvatarImage(msg);
		}
	}
}
