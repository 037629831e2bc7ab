/*
 * Handles a tap on a grid popup entry: the user id comes from the entry's albumImage payload, or
 * from the view's tag when there is no such image; the popup is then dismissed and that profile
 * opened.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatGridPopup;

class QuickActionClickListener2 implements View.OnClickListener {
	final NotifLikeCommentList list;
	final ChatGridPopup action;

	QuickActionClickListener2(NotifLikeCommentList commentList,
			ChatGridPopup popup) {
		this.list = commentList;
		this.action = popup;
	}

	public void onClick(View view) {
		String userId;
		ClickableImage image = (ClickableImage) view
				.findViewById(R.id.albumImage);
		if (image == null)
			userId = (String) view.getTag();
		else
			userId = (String) image.getPayload();
		this.action.dismiss();
		this.list.openUserProfile(view, userId);
	}
}
