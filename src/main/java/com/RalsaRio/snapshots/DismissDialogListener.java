/*
 * Dialog button handler that only cancels the dialog; the stored AddSelector is never used, so the
 * selector's state stays unchanged.
 */
package com.RalsaRio.snapshots;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final AddSelector selector;

	DismissDialogListener(AddSelector selector) {
		this.selector = selector;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
