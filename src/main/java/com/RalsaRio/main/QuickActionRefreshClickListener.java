/*
 * Dismisses the chat options popup first, then has the list open its manage photos screen.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionRefreshClickListener implements View.OnClickListener {
	final FFMPMMList list;
	final ChatOptionsPopup quickAction;
	
	QuickActionRefreshClickListener(FFMPMMList list, ChatOptionsPopup quickAction) {
		this.list = list;
		this.quickAction = quickAction;
	}
	
	@Override
	public void onClick(View v) {
		quickAction.dismiss();
		list.openManagePhotos();
	}
}
