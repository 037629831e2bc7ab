/*
 * Closes the chat options popup, then deletes the talk whose tag is held in selectedTag, such as
 * the one stored by the long-click handler.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class InboxFriendActionListener implements View.OnClickListener {
	final TalkInbox inbox;
	final ChatOptionsPopup quickAction;

	InboxFriendActionListener(TalkInbox inbox, ChatOptionsPopup quickAction) {
		super();
		this.inbox = inbox;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		quickAction.dismiss();
		inbox.deleteTalk(inbox.selectedTag);
	}
}
