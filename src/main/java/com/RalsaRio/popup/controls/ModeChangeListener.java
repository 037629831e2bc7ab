/*
 * Callback the flipper uses to report the shown message index and the message count.
 */
package com.RalsaRio.popup.controls;

public interface ModeChangeListener {
	public void onPositionChanged(int current, int max);
}
