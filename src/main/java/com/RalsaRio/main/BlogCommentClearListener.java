/*
 * Clears the pending comment attachment on a BlogCommentList by dropping its id and thumbnail and
 * hiding the attachment row.
 */
package com.RalsaRio.main;

import android.view.View;

class BlogCommentClearListener implements View.OnClickListener {
	final BlogCommentList list;
	
	BlogCommentClearListener(BlogCommentList list){
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		list.commentId = null;
		list.commentThumb = null;
		list.attachmentLayout.setVisibility(View.GONE);
	}
}
