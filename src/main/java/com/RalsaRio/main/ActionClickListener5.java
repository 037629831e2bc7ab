/*
 * Forwards a click on its view to the friend-list members screen, which switches edit mode on or
 * off.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionClickListener5 implements View.OnClickListener {
	
	final FriendListMembers members;
	
	ActionClickListener5(FriendListMembers members) {
		this.members = members;
	}
	
	@Override
    public void onClick(View v) {
		members.toggleEditMode();
	}
}
