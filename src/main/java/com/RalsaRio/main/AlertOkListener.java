package com.RalsaRio.main;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	final HideList hideList;

	AlertOkListener(HideList hideList) {
		this.hideList = hideList;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// Confirming the alert saves the hide list.
		hideList.saveHideList();
	}
}
