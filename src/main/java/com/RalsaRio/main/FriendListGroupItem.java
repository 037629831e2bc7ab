/*
 * Holds a friend id and its list position, tied to one FriendListGroupList.
 */
package com.RalsaRio.main;

public class FriendListGroupItem {
	final FriendListGroupList friendListGroup;
    String friendId;
    Integer position;

	public FriendListGroupItem(FriendListGroupList friendlist) {
		
		friendListGroup = friendlist;
	}
}
