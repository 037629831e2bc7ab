/*
 * Dialog button handler for the upload screen. Its click does nothing beyond the dialog's own
 * closing.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class UploadDismissListener implements DialogInterface.OnClickListener {
	final UploadActivity activity;
	
	UploadDismissListener(UploadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
