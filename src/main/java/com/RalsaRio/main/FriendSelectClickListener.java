/*
 * Stores the friend id carried as the tapped image's payload, then checks that friend's talk
 * status in a TalkStatusCheckTask.
 */
package com.RalsaRio.main;

import android.view.View;

class FriendSelectClickListener implements View.OnClickListener {
	final TalkFriendList friendList;
	FriendSelectClickListener(TalkFriendList friendList){
		this.friendList = friendList;
	}
  @Override
  public void onClick(View v){
	 friendList.selectedFriendId = (String)((ClickableImage)v).getPayload();	  		 
	 new TalkStatusCheckTask(friendList).execute(friendList.selectedFriendId);							 
   }
}
