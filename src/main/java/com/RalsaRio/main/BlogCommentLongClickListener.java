/*
 * Swallows long clicks: onLongClick takes no action and returns true, so each long click counts as
 * handled.
 */
package com.RalsaRio.main;

import android.view.View;

class BlogCommentLongClickListener implements View.OnLongClickListener {
	final BlogCommentList list;
	BlogCommentLongClickListener(BlogCommentList list){
		this.list = list;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
