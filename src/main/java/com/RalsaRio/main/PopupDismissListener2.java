/*
 * Dismiss listener for the flirt popup; dismissal triggers no further action here.
 */
package com.RalsaRio.main;

import com.RalsaRio.quickaction.DismissListener;

class PopupDismissListener2 implements DismissListener {
	final FlirtPopup popup;

	public void onDismiss() {	
	}

	PopupDismissListener2(FlirtPopup flirtPopup) {
		popup = flirtPopup;
	}
}
