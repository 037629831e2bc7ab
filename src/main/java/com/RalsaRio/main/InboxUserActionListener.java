/*
 * Dismisses the chat options popup, then blocks the user held in the inbox's selectedUid, which
 * must already be set before this click.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class InboxUserActionListener implements View.OnClickListener {
	final TalkInbox inbox;
	final ChatOptionsPopup quickAction;

	InboxUserActionListener(TalkInbox inbox, ChatOptionsPopup quickAction) {
		super();
		this.inbox = inbox;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		quickAction.dismiss();
		inbox.blockUser(inbox.selectedUid);
	}
}
