package com.RalsaRio.main;

/**
 * Plain holder of a user's id, name and blog name (the tag that ProfileClickListener reads); no behavior.
 */
class ActionParams {
	String blogName;
	String userId;
	String userName;
}
