/*
 * Handler that passes only messages whose arg1 equals 1 to onBitmapLoaded; it silently drops all
 * other messages.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendListMessageHandler extends Handler {

	final GroupTalkFriendList friendList;

	FriendListMessageHandler(GroupTalkFriendList fl) {
		super();
		friendList = fl;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			friendList.onBitmapLoaded(msg);
		}
	}
}
