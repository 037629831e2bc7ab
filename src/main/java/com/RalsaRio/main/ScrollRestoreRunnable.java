/*
 * Smoothly scrolls the comment list's listView to the stored position when run.
 */
package com.RalsaRio.main;

class ScrollRestoreRunnable implements Runnable {
	ScrollRestoreRunnable(BlogCommentList blogCommentList, int position) {
		this.list = blogCommentList;
		this.position = position;
	}

	final BlogCommentList list;

	int position;

	public void run() {
		list.listView.smoothScrollToPosition(position);
	}
}
