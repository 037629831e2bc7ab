/*
 * Click handler that calls the list's openGreetingList, whichever view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class RefreshListener implements View.OnClickListener {
	final BlogCommentList list;
	RefreshListener(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		list.openGreetingList();
	}
}
