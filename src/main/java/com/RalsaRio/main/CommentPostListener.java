/*
 * Posts a comment on click: a signed-in user's account is copied into the list's currentUser
 * before postComment runs, and otherwise a short toast is shown.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class CommentPostListener implements View.OnClickListener {
	final BlogCommentList list;

	CommentPostListener(BlogCommentList list) {
		super();
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (FFMApp.isLoggedIn()) {
			list.currentUser = FFMApp.getAccount();
			list.postComment();
		} else {
			Toast.makeText(list.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
		}
	}
}
