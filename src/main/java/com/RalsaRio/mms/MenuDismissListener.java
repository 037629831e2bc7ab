package com.RalsaRio.mms;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "no" in the recipient menu of sendPMM: closes the menu and keeps the recipient.
 */
class MenuDismissListener implements View.OnClickListener {
	final sendPMM activity;
	final ChatOptionsPopup menu;

	MenuDismissListener(sendPMM activity, ChatOptionsPopup menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		menu.dismiss();
	}
}
