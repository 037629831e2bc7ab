/*
 * Click listener that tells the held BlogCommentList to reload its contents whenever the view is
 * tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class BlogCommentRefreshListener implements View.OnClickListener {
	final BlogCommentList list;
	
	BlogCommentRefreshListener(BlogCommentList list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		list.refreshList();
	}
}
