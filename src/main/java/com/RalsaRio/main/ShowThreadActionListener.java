package com.RalsaRio.main;

import android.view.View;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "yes" of the block question: blocks the selected talker.
 */
class ShowThreadActionListener implements View.OnClickListener {
	final TalkInboxnew inbox;
	final ChatOptionsPopup menu;

	ShowThreadActionListener(TalkInboxnew inbox, ChatOptionsPopup menu) {
		this.inbox = inbox;
		this.menu = menu;
	}

	public void onClick(View v) {
		menu.dismiss();
		inbox.blockUser(inbox.selectedUid);
	}
}
