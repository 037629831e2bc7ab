/*
 * Shows a login prompt when no current user is set; otherwise opens the media menu in pic mode on
 * the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkPicClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkPicClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		boolean authenticated = (Talk.currentUser != null);
    	if (!authenticated)
        	talk.showLoginPrompt();
        else
        	talk.showMediaMenu(v, "pic");														
	}
}
