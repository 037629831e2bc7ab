/*
 * Hides the keyboard and the attachment area, then shows the talk's input panel in speak mode.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkSpeakClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkSpeakClickListener(Talk talk) { this.talk=talk; }

	@Override public void onClick(View v) {
		talk.hideKeyboard();
		talk.attachmentLayout.setVisibility(View.GONE);
		talk.showInputPanel("speak");
	}
}
