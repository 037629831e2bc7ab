/*
 * Cancel button handler for the flirt popup: closes the popup without selecting the shown flirt.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelPopupClickListener implements View.OnClickListener {
	
	final FlirtPopup popup;

	CancelPopupClickListener(FlirtPopup flirtPopup) {
		popup = flirtPopup;
	}

	public void onClick(View v) {
		popup.dismiss();
	}
}
