/*
 * Click handler whose only action is asking the talk to hide the keyboard.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkHideInputClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkHideInputClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) { talk.hideKeyboard(); }
}
