/*
 * Closes the account popup when clicked, whatever its type.
 */
package com.RalsaRio.main;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
	final FFMAccountPopup popup;
	
	PopupCloseClickListener(FFMAccountPopup pop) {
		popup = pop;
	}
	
	public void onClick(View view){
		if (popup.popupType==1) {
			popup.finish();
		} else {
			popup.finish();
		}
	}
}
