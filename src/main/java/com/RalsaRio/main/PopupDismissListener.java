package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Closes the chat options popup without changing any recipients.
 */
class PopupDismissListener implements View.OnClickListener {
	final SMSSend activity;
	final ChatOptionsPopup quickAction;

	PopupDismissListener(SMSSend smssend,
			ChatOptionsPopup chatoptionspopup) {
		super();
		activity = smssend;
		quickAction = chatoptionspopup;
	}

	@Override
	public void onClick(View view) {
		quickAction.dismiss();
	}
}
