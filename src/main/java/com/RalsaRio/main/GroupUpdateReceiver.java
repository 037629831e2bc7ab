/*
 * Reacts to a group update broadcast that carries a "gid" extra. When a thread in the inbox's
 * shared static talkItems list has that id, its newCount goes up by one and the adapter redraws.
 * When no thread matches, a TalkThreadFetchTask reloads the thread list.
 */
package com.RalsaRio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.RalsaRio.object.TalkThread;

class GroupUpdateReceiver extends BroadcastReceiver {
	final TalkInbox inbox;

	GroupUpdateReceiver(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String gid = intent.getStringExtra("gid");
		// bump the unread count of a known thread, otherwise reload the thread list
		boolean loadGroups = true;
		int len = TalkInbox.talkItems.size();
		TalkThread thread;
		for (int i = 0; i < len; i++) {
			thread = (TalkThread) TalkInbox.talkItems.get(i);
			// A missing gid extra matches no thread, so it leads to a full reload.
			if (thread.threadId.equals(gid)) {
				thread.newCount = thread.newCount + 1;
				TalkInbox.talkItems.set(i, thread);
				inbox.ta.notifyDataSetChanged();
				loadGroups = false;
				break;
			}
		}
		if (loadGroups) {
			TalkThreadFetchTask fdl = new TalkThreadFetchTask(inbox);
			fdl.execute(new String[]{""});
		}
	}
}
