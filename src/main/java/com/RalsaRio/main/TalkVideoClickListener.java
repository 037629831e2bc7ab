/*
 * Shows the video prompt when no current user is set; otherwise opens the media menu in video mode
 * on the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkVideoClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkVideoClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		boolean authenticated = (Talk.currentUser != null);
    	if (!authenticated)
        	talk.showVideoPrompt();
    	else
        	talk.showMediaMenu(v, "video");
	}
}
