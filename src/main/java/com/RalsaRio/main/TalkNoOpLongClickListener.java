/*
 * Long-click handler that only returns true, so long presses are consumed and no context menu
 * follows.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkNoOpLongClickListener implements View.OnLongClickListener { //android.view.View.OnLongClickListener
	final Talk talk;
	TalkNoOpLongClickListener(Talk talk) { this.talk=talk; }
	
	// consume long clicks without action
	@Override public boolean onLongClick(View v) { return true; }
}
