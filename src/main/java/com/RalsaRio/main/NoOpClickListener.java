/*
 * Dialog click listener that does nothing, so the button adds no action beyond the dialog's own
 * handling.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final RingtoneMakerActivity activity;

	NoOpClickListener(RingtoneMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
