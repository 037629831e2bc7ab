package com.RalsaRio.main;

import android.view.View;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "yes" of the delete question: deletes the selected thread.
 */
class DeleteSelectedThreadListener implements View.OnClickListener {
	final TalkInboxnew inbox;
	final ChatOptionsPopup menu;

	DeleteSelectedThreadListener(TalkInboxnew inbox, ChatOptionsPopup menu) {
		this.inbox = inbox;
		this.menu = menu;
	}

	public void onClick(View v) {
		menu.dismiss();
		inbox.deleteThread(inbox.selectedTag);
	}
}
