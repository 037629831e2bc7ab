/*
 * Dialog button handler that only cancels the dialog; the stored AddSelector is never touched, so
 * the selector's state stays as it was.
 */
package com.RalsaRio.snapshots;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final AddSelector selector;

	CancelDialogListener(AddSelector selector) {
		this.selector = selector;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
