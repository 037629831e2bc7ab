package com.RalsaRio.main;

class StatusItem
{
	final PublicStatus status;
	
	StatusItem(PublicStatus activity) {
		status = activity;
	}
	
	String avatarUrl;
	String date;
	String username;
	String body;
	/**
	 * A negative value means the current user liked it; the magnitude is the count.
	 */
	int likes;
	int comments;
	boolean model;
}
