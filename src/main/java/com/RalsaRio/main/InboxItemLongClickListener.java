/*
 * On long press, stores the row view's String tag as the selected talk and opens the delete menu;
 * returning true consumes the event, so no normal click follows.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class InboxItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final TalkInbox inbox;

	InboxItemLongClickListener(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		inbox.selectedTag = (String) view.getTag();
		inbox.showDeleteMenu(view);
		return true;
	}
}
