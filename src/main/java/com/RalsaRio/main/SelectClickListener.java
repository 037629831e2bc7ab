/*
 * Select button handler: the popup closes only when the list accepts the flirt at the popup's
 * position.
 */
package com.RalsaRio.main;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final FlirtPopup popup;

	SelectClickListener(FlirtPopup flirtPopup) {
		popup = flirtPopup;
	}

	public void onClick(View v) {
		if (popup.list.selectFlirt(popup.position)) {
			popup.dismiss();
		}
	}
}
