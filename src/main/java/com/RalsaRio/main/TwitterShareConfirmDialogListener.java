/*
 * Starts the link login first, then cancels the dialog and finishes the share activity, in that
 * order.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class TwitterShareConfirmDialogListener implements DialogInterface.OnClickListener {
	TwitterShareActivity activity;
	TwitterShareConfirmDialogListener(TwitterShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startLinkLogin();
		dialog.cancel();
		activity.finish();
	}
}
