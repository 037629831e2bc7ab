/*
 * Opens the talk inbox through Social.openTalkInbox on click.
 */
package com.RalsaRio.main;

import android.view.View;

class SocialSecondClick implements View.OnClickListener {
	final Social social;
	
	SocialSecondClick(Social outer) {
		social = outer;
	}
	public void onClick(android.view.View v) {
		social.openTalkInbox();
	}
}
