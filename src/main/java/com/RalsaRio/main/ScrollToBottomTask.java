package com.RalsaRio.main;

import com.RalsaRio.util.AppLog;

/**
 * Runnable that selects the message list's last row, at index count minus one, and logs that
 * index.
 */
class ScrollToBottomTask implements Runnable {
	final Talk talk;

	ScrollToBottomTask(Talk talk) {
		this.talk = talk;
	}

	@Override
	public void run() {
		talk.messageListView.setSelection(talk.talkAdapter.getCount() - 1);
		AppLog.logVerbose("scrollListViewToBottom",
				String.valueOf(talk.talkAdapter.getCount() - 1));
	}
}
