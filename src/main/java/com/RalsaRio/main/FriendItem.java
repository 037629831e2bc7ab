/*
 * Plain data holder for one friend entry: name, position, image, click listener, and an index and
 * a count, tied to the friend list screen.
 */
package com.RalsaRio.main;

import android.view.View;

public class FriendItem {
	String name;
	Integer position;
	ClickableImage image;
	View.OnClickListener clickListener;
	int index, count;

	final GroupTalkFriendList friendList;

	public FriendItem(GroupTalkFriendList fl) {
		friendList = fl;
	}
}
