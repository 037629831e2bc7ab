/*
 * Data for one status row, plus the owning activity.
 */
package com.RalsaRio.main;

class StatusItem
{
	final PublicStatus status;
	
	StatusItem(PublicStatus activity) {
		status = activity;
	}
	
	String avatarUrl;
	String time;
	String userId;
	String text;
	/**
	 * The sign marks whether the current user liked the status, and the magnitude is the count, as
	 * StatusRequestTask2 updates it.
	 */
	int likeCount;
	int commentCount;
	boolean expanded;
	String mood;
}
