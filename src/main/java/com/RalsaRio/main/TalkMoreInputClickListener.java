/*
 * Click handler that asks the talk to show its input panel in MoreInput mode.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkMoreInputClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkMoreInputClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		talk.showInputPanel("MoreInput");
	}
}
