/*
 * Plain holder of a user's id, name and blog host, read back from a view tag.
 */
package com.RalsaRio.main;

class BlogUser {
	String uid;
	String userName;
	String blogHost;	
}
