/*
 * Click handler that asks the talk to show its input panel in keyBoard mode.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkKeyboardClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkKeyboardClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		talk.showInputPanel("keyBoard");
	}
}
