/*
 * Closes the UploadActivity when the dialog button is clicked, finishing it directly.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class UploadDialogOkListener implements DialogInterface.OnClickListener {
	final UploadActivity activity;
	UploadDialogOkListener (UploadActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
