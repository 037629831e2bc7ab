/*
 * Holds a friend id and its list position, tied to one FriendList.
 */
package com.RalsaRio.main;

class FriendListItem {
	final FriendList friendList;
    String friendId;
    Integer position;

	FriendListItem(FriendList friendlist) {
		
		friendList = friendlist;
	}
}
