/*
 * Pairs a status text with its row position and the owning activity.
 */
package com.RalsaRio.main;

class StatusTextHolder {
	String text;
	Integer position;
	final PublicStatus status;
	
	StatusTextHolder(PublicStatus activity) {
		status = activity;
	}
}
