/*
 * Passes each message whose arg1 is 1 to FriendListGroupList.handleLogoMessage on this handler's
 * thread; it ignores every other message.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendListGroupHandler extends Handler {

	final FriendListGroupList friendListGroup;

	FriendListGroupHandler(FriendListGroupList friendListGroup) {
		this.friendListGroup = friendListGroup;
	}

	public void handleMessage(Message msg) {
		// 1: a fetched logo is ready
		if (msg.arg1 == 1) {
			this.friendListGroup.handleLogoMessage(msg);
		}
	}

}
