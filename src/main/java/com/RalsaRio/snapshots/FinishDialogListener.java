/*
 * Dialog button handler that finishes the AddSelector activity and closes the selector without
 * confirming anything.
 */
package com.RalsaRio.snapshots;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final AddSelector selector;

	FinishDialogListener(AddSelector selector) {
		this.selector = selector;
	}

	public void onClick(DialogInterface dialog, int id) {
		selector.finish();
	}
}
