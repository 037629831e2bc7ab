package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * Dialog button handler with no action beyond the dialog's own dismissal.
 */
class SignupNeutralDialogListener implements DialogInterface.OnClickListener {
	final SignupActivity activity;

	SignupNeutralDialogListener(SignupActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// nothing to do; acts as a no-op
	}
}
