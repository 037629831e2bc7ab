/*
 * Negative-button handler for the remove-photo dialog; its empty body leaves the selected photos
 * unchanged.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class RemovePhotoCancelListener implements DialogInterface.OnClickListener {

	final ShareActivity activity;

	RemovePhotoCancelListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
