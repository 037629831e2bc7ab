package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MembersAdapterHandler extends Handler {
	final MemberGridAdapter adapter;
	MembersAdapterHandler(MemberGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only arg1 == 1 carries an image to apply. Other messages are dropped.
		if (msg.arg1 == 1) {
			adapter.handleImageMessage(msg);
		}
	}
}
