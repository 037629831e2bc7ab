/*
 * Opens the full conversation when the view button in a popup message's MMS area is clicked.
 */
package com.RalsaRio.popup.controls;

import android.view.View;

class ViewMmsClickListener implements View.OnClickListener {
	final TalkPopupView talkView;
	ViewMmsClickListener(TalkPopupView talkView) {
		this.talkView = talkView;
	}

	@Override
	public void onClick(View v) {
		talkView.openTalk();
	}
}
