/*
 * Dialog button listener for the signup screen whose click returns at once without doing anything.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SignupCancelDialogListener implements DialogInterface.OnClickListener {
	final SignupActivity activity;
	
	SignupCancelDialogListener(SignupActivity activity) {
		this.activity = activity;		
	}
	
	public void onClick(DialogInterface dialog, int id) {
		return;
	}
}
