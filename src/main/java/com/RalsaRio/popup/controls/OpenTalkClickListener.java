/*
 * Opens the full conversation for a popup message when its sender name is clicked.
 */
package com.RalsaRio.popup.controls;

import android.view.View;

class OpenTalkClickListener implements View.OnClickListener {
	final TalkPopupView talkView;
	OpenTalkClickListener(TalkPopupView talkView) {
		this.talkView = talkView;
	}

	@Override
	public void onClick(View v) {
		talkView.openTalk();
	}
}
