/*
 * Closes the chat options popup on click and does nothing else, leaving any selection in the inbox
 * unchanged.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickDismissListener implements View.OnClickListener {
	final TalkInbox inbox;
	final ChatOptionsPopup quickAction;

	QuickDismissListener(TalkInbox inbox, ChatOptionsPopup quickAction) {
		super();
		this.inbox = inbox;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		quickAction.dismiss();
	}
}
