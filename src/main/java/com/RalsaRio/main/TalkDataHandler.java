package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that forwards only messages whose arg1 is 1 to talk.onDataUpdate and ignores all others.
 */
class TalkDataHandler extends Handler {
	final Talk talk;

	TalkDataHandler(Talk talk) {
		super();
		this.talk = talk;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.arg1 == 1) {
			talk.onDataUpdate(msg);
		}
	}
}
