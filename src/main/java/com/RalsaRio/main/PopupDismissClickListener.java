/*
 * Asks the list to confirm clearing the inbox, then dismisses the given more-options popup.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class PopupDismissClickListener implements View.OnClickListener {
	final FFMPMMList list;
	final MoreOptionsPopup popup;

	PopupDismissClickListener(FFMPMMList list,
			MoreOptionsPopup popup) {
		this.list = list;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		list.confirmClearInbox();
		popup.dismiss();
	}
}
