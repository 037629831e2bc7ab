/*
 * Opens the profile of the user whose id is the clicked ClickableImage's payload; the view must be
 * a ClickableImage.
 */
package com.RalsaRio.main;

import android.view.View;

class ImageTagClickListener implements View.OnClickListener {
	final NotifLikeCommentList list;

	ImageTagClickListener(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void onClick(View view) {
		String userId = (String) ((ClickableImage) view).getPayload();
		this.list.openUserProfile(view, userId);
	}
}
