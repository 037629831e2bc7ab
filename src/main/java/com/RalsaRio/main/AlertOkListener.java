/*
 * Dialog confirm listener that tells a HideList to return its selection. When it is built from a
 * ShareSubmitClickListener there is no list, so the click does nothing.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	final HideList hideList;
	final ShareSubmitClickListener parent;

	AlertOkListener(HideList hideList) {
		this.hideList = hideList;
		this.parent = null;
	}

	AlertOkListener(ShareSubmitClickListener parent) {
		this.hideList = null;
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		if (hideList == null)
			return;
		hideList.returnSelection();
	}
}
