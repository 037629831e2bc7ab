/*
 * Cancel button handler for the file save dialog: closes the dialog without sending its result
 * message.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelClickListener6 implements
		android.view.View.OnClickListener {
	final FileSaveDialog dialog;

	CancelClickListener6(FileSaveDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
