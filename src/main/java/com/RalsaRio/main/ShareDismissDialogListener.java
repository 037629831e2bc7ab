/*
 * Button handler for an informational dialog in ShareActivity; the dialog closes itself, and the
 * activity stays as it is.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ShareDismissDialogListener implements DialogInterface.OnClickListener {

	final ShareActivity activity;

	ShareDismissDialogListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do when message dismissed.
	}

}
