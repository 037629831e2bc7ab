/*
 * Passes each click to the owning MBlogCommentList, which starts composing a new comment.
 */
package com.RalsaRio.mblog;

import android.view.View;

class CommentListRefreshClickListener implements View.OnClickListener {
	final MBlogCommentList pull;
	CommentListRefreshClickListener(MBlogCommentList p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		pull.startComposeComment();
	}
}
