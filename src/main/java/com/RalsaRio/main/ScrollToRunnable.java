/*
 * Deferred task that sets the comment list's selection to a fixed row when run.
 */
package com.RalsaRio.main;

class ScrollToRunnable implements Runnable {
	final FetchCommentsTask2 task;
	final int position;
	ScrollToRunnable(FetchCommentsTask2 asyn, int pos) {
		task = asyn;
		position = pos;
	} 
	@Override
	public void run() {
		task.list.listView.setSelection(position);
	}
}
