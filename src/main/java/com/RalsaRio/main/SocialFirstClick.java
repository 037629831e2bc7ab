/*
 * Opens the friend list through Social.openGFriendList on click.
 */
package com.RalsaRio.main;

import android.view.View;

class SocialFirstClick implements View.OnClickListener {
	final Social social;
	
	SocialFirstClick(Social outer) {
		social = outer;
	}
	public void onClick(android.view.View v) {
		social.openGFriendList();
	}
}
