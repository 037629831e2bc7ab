package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that passes only messages whose arg1 is 1 on to talk.onMessageUpdate and drops the rest.
 */
class TalkMessageHandler extends Handler {
	final Talk talk;

	TalkMessageHandler(Talk talk) {
		super();
		this.talk = talk;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			talk.onMessageUpdate(msg);
		}
	}
}
