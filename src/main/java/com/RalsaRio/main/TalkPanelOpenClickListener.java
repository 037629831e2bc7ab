/*
 * Click handler that calls openPanel on the talk and does nothing else.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkPanelOpenClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkPanelOpenClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) { talk.openPanel(); }
}
