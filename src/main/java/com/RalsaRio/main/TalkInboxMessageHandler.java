package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Puts a downloaded group logo into its slot of TalkInboxnew.
 */
class TalkInboxMessageHandler extends Handler {
	final TalkInboxnew inbox;

	TalkInboxMessageHandler(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1)
			inbox.loadBitmap(msg);
	}
}
