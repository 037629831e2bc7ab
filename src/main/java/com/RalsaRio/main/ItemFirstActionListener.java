package com.RalsaRio.main;

import android.view.View;
import com.RalsaRio.quickaction.QuickActionMenu;

/**
 * Closes the quick menu and asks whether to block its talker.
 */
class ItemFirstActionListener implements View.OnClickListener {
	final TalkInboxnew inbox;
	final QuickActionMenu popup;

	ItemFirstActionListener(TalkInboxnew inbox, QuickActionMenu popup) {
		this.inbox = inbox;
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
		inbox.showBlockMenu(v);
	}
}
