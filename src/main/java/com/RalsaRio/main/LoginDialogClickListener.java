/*
 * Dialog button handler whose click does nothing, so the dialog's own dismissal is the only
 * effect.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class LoginDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDialogClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
