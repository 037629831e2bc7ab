/*
 * Stores the tapped row's position, read from the view tag, in selectedIndex, then shows the
 * confirmation dialog of type "CM".
 */
package com.RalsaRio.main;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final BlogCommentList list;
	CommentClickListener(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		list.selectedIndex = (Integer)view.getTag();
		list.buildConfirmDialog("CM").show();
	}
}
