/*
 * Click listener that ignores which view was tapped and asks the friend list screen to return the
 * selected friends.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class ActionClickListener2 implements OnClickListener {

	final GroupTalkFriendList friendList;

	ActionClickListener2(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {
		friendList.returnSelectedFriends();
	}
}
