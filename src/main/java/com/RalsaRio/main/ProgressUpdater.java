/*
 * Throttles progress-bar updates to at most one per 100 ms and tells the loader whether to
 * continue by returning keepGoing.
 */
package com.RalsaRio.main;

import com.RalsaRio.soundfile.ProgressListener;

class ProgressUpdater implements ProgressListener {
	ProgressUpdater(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onProgress(double fractionComplete) {
		long now = System.currentTimeMillis();
		if (now - activity.lastProgressTime > 100L) {
			// Scales the fraction to the bar: max 100 and 0.437 give 43, truncated by the int
			// cast.
			activity.progressDialog.setProgress((int) (activity.progressDialog
					.getMax() * fractionComplete));
			activity.lastProgressTime = now;
		}
		return activity.keepGoing;
	}

	final RingtoneMakerActivity activity;
}
