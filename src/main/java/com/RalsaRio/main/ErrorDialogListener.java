/*
 * Dialog click listener that captures a message and exception when it is built, and hands both to
 * activity.handleError when any button is pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
	final RingtoneMakerActivity activity;
	final CharSequence message;
	final Exception error;

	ErrorDialogListener(RingtoneMakerActivity activity, CharSequence message, Exception error) {
		this.activity = activity;
		this.message = message;
		this.error = error;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.handleError(message, error);
	}
}
