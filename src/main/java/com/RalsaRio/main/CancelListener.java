/*
 * Cancelling the dialog clears keepGoing, which ProgressUpdater returns and LoadSoundFileThread
 * checks to finish the activity instead of showing the sound.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	CancelListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.keepGoing = false;
	}

	final RingtoneMakerActivity activity;
}
