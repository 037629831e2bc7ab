/*
 * Plain holder pairing a name and a list position with a reference to the friend list screen.
 */
package com.RalsaRio.main;

class FriendEntry {
	String name;
	Integer position;

	final GroupTalkFriendList friendList;

	FriendEntry(GroupTalkFriendList fl) {
		friendList = fl;
	}
}
