/*
 * Dialog button listener whose onClick is empty, so a click changes nothing in the held
 * UploadActivity.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class UploadDialogCancelListener implements DialogInterface.OnClickListener {
	final UploadActivity activity;
	UploadDialogCancelListener (UploadActivity activity){
	   this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
