/*
 * Negative-button handler for a Settings dialog; it cancels the dialog, which also triggers any
 * cancel listener set on it.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnClickListener {

	final Settings settings;

	SettingsDialogCancelListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
