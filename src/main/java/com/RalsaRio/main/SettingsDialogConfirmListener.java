/*
 * Positive-button handler for a Settings dialog; when the user confirms, it calls
 * settings.openNearMe.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SettingsDialogConfirmListener implements DialogInterface.OnClickListener {

	final Settings settings;

	SettingsDialogConfirmListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.openNearMe();
	}

}
