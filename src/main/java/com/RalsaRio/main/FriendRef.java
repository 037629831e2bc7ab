/*
 * Holds a name and a number together with the friend-list screen it belongs to.
 */
package com.RalsaRio.main;

public class FriendRef {
	String name;
	Integer number;

	final FriendListMBlog blog;

	public FriendRef(FriendListMBlog blog) {
		this.blog = blog;
	}
}
