/*
 * Dialog button listener whose click only cancels the dialog and leaves the hide list untouched.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {
	final HideList hideList;

	AlertCancelListener(HideList hideList) {
		this.hideList = hideList;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
