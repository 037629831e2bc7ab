/*
 * Runs on the looper of the thread that creates it and passes only messages with arg1 equal to 1
 * to applyBitmap.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class InboxMessageHandler extends Handler {
	final TalkInbox inbox;

	InboxMessageHandler(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			inbox.applyBitmap(msg);
		}
	}
}
