/*
 * Holds a retry count and limit with its ImageLoader; both start at zero.
 */
package com.RalsaRio.main;

public class RetryState {
	final ImageLoader owner;
	int retryCount;
	int maxRetries;
	
	public RetryState(ImageLoader owner) {
		this.owner = owner;
	}
}
