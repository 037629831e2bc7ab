package com.RalsaRio.main;

import android.widget.AdapterView;
import android.view.View;

/**
 * A long press on a thread asks whether to delete it.
 */
class ThreadLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final TalkInboxnew inbox;

	ThreadLongClickListener2(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		inbox.selectedTag = (String) view.getTag();
		inbox.showDeleteMenu(view);
		return true;
	}
}
