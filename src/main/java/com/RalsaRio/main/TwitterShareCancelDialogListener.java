/*
 * On a dialog button, cancels the dialog and then finishes the TwitterShareActivity.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class TwitterShareCancelDialogListener implements DialogInterface.OnClickListener {
	TwitterShareActivity activity;
	TwitterShareCancelDialogListener(TwitterShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}
