package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * The OK button does nothing extra; the button click alone closes the alert.
 */
class AlertOkListener implements DialogInterface.OnClickListener {

	final ShareSubmitClickListener parent;

	AlertOkListener(ShareSubmitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
