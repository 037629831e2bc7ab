/*
 * Dialog button listener that finishes the SignupActivity when its button is pressed, closing the
 * signup screen.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SignupFinishDialogListener implements DialogInterface.OnClickListener {
	final SignupActivity activity;

	SignupFinishDialogListener(SignupActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
