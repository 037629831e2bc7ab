/*
 * Click handler that opens the user menu for the current friendId, anchored on the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkActionClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkActionClickListener(Talk talk) { this.talk=talk; }
					
	// show send options 
	@Override public void onClick(View v) {
		talk.showUserMenu(v, talk.friendId);
	}
}
