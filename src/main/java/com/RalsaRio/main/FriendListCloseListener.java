/*
 * Closes the friend list screen on click by calling its finish method.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListCloseListener implements View.OnClickListener {
	final TalkFriendList friendList;

	FriendListCloseListener(TalkFriendList friendList) {
		super();
		this.friendList = friendList;
	}

	@Override
	public void onClick(View v) {
		friendList.finish();
	}
}
