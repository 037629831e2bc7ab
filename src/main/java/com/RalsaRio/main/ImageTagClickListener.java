package com.RalsaRio.main;

import android.view.View;

/**
 * Opens the profile named by the clicked image's payload; the clicked view must be a
 * ClickableImage.
 */
class ImageTagClickListener implements View.OnClickListener {
	final NotifLikeCommentList list;

	ImageTagClickListener(NotifLikeCommentList paramNotifLikeCommentList) {
		this.list = paramNotifLikeCommentList;
	}

	public void onClick(View paramView) {
		String str = (String) ((ClickableImage) paramView).getPayload();
		this.list.openUserProfile(paramView, str);
	}
}
