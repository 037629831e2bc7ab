/*
 * Rebuilds the start, end and length summary, with length formatted from endPos minus startPos in
 * pixels, shows it in the info label, and schedules the activity's timerRunnable 100 ms later.
 */
package com.RalsaRio.main;

class UpdateInfoRunnable implements Runnable {
	UpdateInfoRunnable(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.infoString = "Start: " + activity.formatTime(activity.startPos)
				+ " - End: " + activity.formatTime(activity.endPos) + " Length: " +
				activity.formatTime(activity.endPos - activity.startPos) + "(" + activity.getResources()
				.getString(R.string.time_seconds) + ")";
		activity.infoText.setText(activity.infoString);
		activity.handler.postDelayed(activity.timerRunnable, 100L);
	}

	final RingtoneMakerActivity activity;
}
