package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatGridPopup;

class QuickActionClickListener2 implements View.OnClickListener {
	final NotifLikeCommentList list;
	final ChatGridPopup action;

	QuickActionClickListener2(NotifLikeCommentList paramNotifLikeCommentList,
			ChatGridPopup paramWindow) {
		this.list = paramNotifLikeCommentList;
		this.action = paramWindow;
	}

	public void onClick(View paramView) {
		String str;
		ClickableImage localClickableImage = (ClickableImage) paramView
				.findViewById(R.id.albumImage);
		// Rows without an albumImage child carry the id in their view tag instead. The popup is
		// dismissed before the profile opens.
		if (localClickableImage == null)
			str = (String) paramView.getTag();
		else
			str = (String) localClickableImage.getPayload();
		this.action.dismiss();
		this.list.openUserProfile(paramView, str);
	}
}
