/*
 * Dialog button handler that finishes the ShareActivity once the user acknowledges the dialog.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ShareFinishDialogListener implements DialogInterface.OnClickListener {

	final ShareActivity activity;

	ShareFinishDialogListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
