/*
 * Handler that forwards every message to the friend list's handleMsg on the thread whose looper it
 * was created on.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendListHandler extends Handler {

	final GroupTalkFriendList friendList;

	FriendListHandler(GroupTalkFriendList fl) {
		friendList = fl;
	}

	@Override
	public void handleMessage(Message msg) {
		friendList.handleMsg(msg);
	}
}
