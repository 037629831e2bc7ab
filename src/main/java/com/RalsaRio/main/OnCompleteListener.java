/*
 * Callback with a single no-argument method, onComplete.
 */
package com.RalsaRio.main;

public interface OnCompleteListener {
	public void onComplete();
}
