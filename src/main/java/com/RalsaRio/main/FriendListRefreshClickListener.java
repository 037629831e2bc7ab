/*
 * Calls openFbUserList on the friend list screen when the refresh control is tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendListRefreshClickListener implements View.OnClickListener{
	final TalkFriendList friendList;
	FriendListRefreshClickListener(TalkFriendList friendList){
		this.friendList = friendList;
	}
	@Override
	public void onClick(View v){
		friendList.openFbUserList();		
	}
}
