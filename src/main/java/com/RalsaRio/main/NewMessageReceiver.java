package com.RalsaRio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.RalsaRio.object.TalkThread;

/**
 * A pushed talk message (gid) bumps the unread count of its thread, or reloads the threads.
 */
class NewMessageReceiver extends BroadcastReceiver {
	final TalkInboxnew inbox;

	NewMessageReceiver(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String gid = intent.getStringExtra("gid");
		for (int i = 0; i < TalkInboxnew.threads.size(); i++) {
			TalkThread thread = (TalkThread) TalkInboxnew.threads.get(i);
			if (thread.threadId.equals(gid)) {
				thread.newCount++;
				inbox.threadAdapter.notifyDataSetChanged();
				return;
			}
		}
		inbox.refreshThreads();
	}
}
