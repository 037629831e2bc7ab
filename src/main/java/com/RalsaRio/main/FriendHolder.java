/*
 * Holds a label and a count together with the friend list that owns them.
 */
package com.RalsaRio.main;

public class FriendHolder {
	final TalkFriendList friendList;
	String label;
	Integer count;

	public FriendHolder(TalkFriendList friendList) {
		super();
		this.friendList = friendList;
	}
}
