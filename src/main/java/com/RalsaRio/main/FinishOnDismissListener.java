/*
 * Handles a dialog button click, whichever button, by finishing RingtoneMakerActivity; it does not
 * react to the dialog being dismissed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {
	FinishOnDismissListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final RingtoneMakerActivity activity;
}
