/*
 * Handles a click on an invite button by closing the popup activity first and then joining the
 * room stored in the clicked button's tag.
 */
package com.RalsaRio.popup.controls;

import android.view.View;

import com.RalsaRio.popup.TalkPopupActivity;

// Click listener of the chat room invite button
class JoinChatroomClickListener implements View.OnClickListener {
	final TalkPopupView talkView;
	JoinChatroomClickListener(TalkPopupView talkView) {
		this.talkView = talkView;
	}

	@Override
	public void onClick(View v) {
		// The cast assumes the view's context is the popup activity; any other context throws
		// here.
		TalkPopupActivity w = ((TalkPopupActivity)talkView.getContext());
		w.finish();
		talkView.joinChatroom(v);
	}
}
