/*
 * Sends an error report on its own thread, passing a fixed report address with the stored message
 * and exception to the activity's reportError.
 */
package com.RalsaRio.main;

class ErrorReportThread extends Thread {
	ErrorReportThread(RingtoneMakerActivity activity, CharSequence charsequence,
			Exception exception) {
		super();
		this.activity = activity;
		message = charsequence;
		e = exception;
	}

	@Override
	public void run() {
		activity.reportError("http://ringdroid.appspot.com/err", message, e);
	}

	final RingtoneMakerActivity activity;
	final CharSequence message;
	final Exception e;
}
