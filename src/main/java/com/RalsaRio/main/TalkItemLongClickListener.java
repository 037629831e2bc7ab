/*
 * Long-click handler that shows the tag menu for the TalkMessage stored as the view's tag and
 * returns true to consume the event.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkItemLongClickListener implements View.OnLongClickListener { //android.view.View.OnLongClickListener
	final Talk talk;
	TalkItemLongClickListener(Talk talk) { this.talk=talk; }

	@Override public boolean onLongClick(View v) {
		TalkMessage speech = (TalkMessage) v.getTag();
		talk.showTagMenu(v, speech);  
		return true;
	}
}
