/*
 * Calls updateDisplay when run, so other threads can post a redraw to the activity's handler.
 */
package com.RalsaRio.main;

class UpdateDisplayRunnable implements Runnable {
	UpdateDisplayRunnable(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateDisplay();
	}

	final RingtoneMakerActivity activity;
}
