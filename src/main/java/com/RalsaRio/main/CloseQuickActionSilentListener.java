package com.RalsaRio.main;

import android.view.View;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "no" of the delete question: closes it.
 */
class CloseQuickActionSilentListener implements View.OnClickListener {
	final TalkInboxnew inbox;
	final ChatOptionsPopup menu;

	CloseQuickActionSilentListener(TalkInboxnew inbox, ChatOptionsPopup menu) {
		this.inbox = inbox;
		this.menu = menu;
	}

	public void onClick(View v) {
		menu.dismiss();
	}
}
