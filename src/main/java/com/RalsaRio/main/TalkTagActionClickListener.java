/*
 * Click handler that shows the tag menu for the TalkMessage stored as the clicked view's tag,
 * anchored on that view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkTagActionClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkTagActionClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		TalkMessage speech = (TalkMessage) v.getTag(); // speech to delete or copy
    	talk.showTagMenu(v, speech);
	}
}
