/*
 * Runnable that asks the given HorizontalListView to lay itself out again.
 */
package com.RalsaRio.greetingcardeditor;

class LayoutRequester implements Runnable {
	final HorizontalListView listView;
	LayoutRequester(HorizontalListView list){
		listView = list;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}

}
