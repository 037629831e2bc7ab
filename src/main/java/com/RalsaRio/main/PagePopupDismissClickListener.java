/*
 * Opens the add menu for the active title bar, then dismisses the given more-options popup.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class PagePopupDismissClickListener implements View.OnClickListener {
	final FFMPMMList list;
	final MoreOptionsPopup popup;

	PagePopupDismissClickListener(FFMPMMList list,
			MoreOptionsPopup popup) {
		this.list = list;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		list.showAddMenu(list.activeTitleBar);
		popup.dismiss();
	}
}
