/*
 * Forwards a click on the bound view to NotifLikeCommentList.showLikers with that view.
 */
package com.RalsaRio.main;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final NotifLikeCommentList list;

	ItemClickListener(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void onClick(View view) {
		this.list.showLikers(view);
	}
}
