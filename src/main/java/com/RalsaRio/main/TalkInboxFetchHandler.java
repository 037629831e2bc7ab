package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Puts a downloaded avatar into its row of TalkInboxnew.
 */
class TalkInboxFetchHandler extends Handler {
	final TalkInboxnew inbox;

	TalkInboxFetchHandler(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1)
			inbox.updateAvatar(msg);
	}
}
