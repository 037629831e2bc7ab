/*
 * Dismisses the quick action menu, then opens the block menu anchored at the clicked view,
 * chaining one popup into the next.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class InboxViewActionListener implements View.OnClickListener {
	final TalkInbox inbox;
	final QuickActionMenu quickAction;

	InboxViewActionListener(TalkInbox inbox, QuickActionMenu quickAction) {
		super();
		this.inbox = inbox;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		quickAction.dismiss();
		inbox.showBlockMenu(v);
	}
}
