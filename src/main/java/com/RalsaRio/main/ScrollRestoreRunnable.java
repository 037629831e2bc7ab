package com.RalsaRio.main;

/**
 * Smoothly scrolls the comment list to a fixed position when run.
 */
class ScrollRestoreRunnable implements Runnable {
	ScrollRestoreRunnable(BlogCommentList blogCommentList, int paramInt) {
		this.list = blogCommentList;
		this.position = paramInt;
	}

	final BlogCommentList list;

	int position;

	public void run() {
		list.listView.smoothScrollToPosition(position);
	}
}
