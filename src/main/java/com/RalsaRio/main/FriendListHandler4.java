package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendListHandler4 extends Handler {
	final FriendList list;

	FriendListHandler4(FriendList list) {
		this.list = list;
	}

	/**
	 * Passes every message to the friend list's logo handler.
	 */
	public void handleMessage(Message msg) {
		list.handleLogoMessage(msg);
	}
}
