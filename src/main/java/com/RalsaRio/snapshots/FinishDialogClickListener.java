/*
 * Dialog button handler that finishes the SendActivity whatever button was pressed, unlike
 * CancelDialogClickListener, which only cancels the dialog.
 */
package com.RalsaRio.snapshots;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
	final SendActivity activity;
	
	FinishDialogClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, final int which) {
        activity.finish();
	}
}
