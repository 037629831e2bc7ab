package com.RalsaRio.main;

import android.view.View;

class TalkFocusInputClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkFocusInputClickListener(Talk talk) { this.talk=talk; }
	
	// remove any keyboard, then focus the default input
	@Override public void onClick(View v) {
		talk.hideKeyboard();
		talk.postText.requestFocus();
	}
}
