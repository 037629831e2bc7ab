package com.RalsaRio.main;

import android.view.View;
import com.RalsaRio.quickaction.QuickActionMenu;

/**
 * Closes the quick menu and asks whether to delete the thread.
 */
class ItemSecondActionListener implements View.OnClickListener {
	final TalkInboxnew inbox;
	final QuickActionMenu popup;

	ItemSecondActionListener(TalkInboxnew inbox, QuickActionMenu popup) {
		this.inbox = inbox;
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
		inbox.showDeleteMenu(v);
	}
}
