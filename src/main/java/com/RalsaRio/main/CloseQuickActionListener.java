package com.RalsaRio.main;

import android.view.View;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "no" of the block question: closes it.
 */
class CloseQuickActionListener implements View.OnClickListener {
	final TalkInboxnew inbox;
	final ChatOptionsPopup menu;

	CloseQuickActionListener(TalkInboxnew inbox, ChatOptionsPopup menu) {
		this.inbox = inbox;
		this.menu = menu;
	}

	public void onClick(View v) {
		menu.dismiss();
	}
}
