/*
 * Dialog button handler that only cancels the dialog, whichever button was pressed, unlike
 * FinishDialogClickListener, which finishes the activity.
 */
package com.RalsaRio.snapshots;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final SendActivity activity;
	
	CancelDialogClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, final int which) {
        dialog.cancel();
	}
}
