package com.RalsaRio.main;

import android.view.View;

/**
 * As a Runnable, the scroll can be posted rather than run inline.
 */
class ScrollToBottomRunnable implements Runnable {

	final GroupTalkFriendList friendList;

	ScrollToBottomRunnable(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void run() {
		// scroll to the right end so the last entry comes into view
		friendList.friendScroller.fullScroll(View.FOCUS_RIGHT);
	}
}
