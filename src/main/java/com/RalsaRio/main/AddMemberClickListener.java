/*
 * Handles a click on the add-member tile by asking the members screen to show its quick actions,
 * passing along the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
		
	final FriendListMembers members;
	
	AddMemberClickListener(FriendListMembers members) {
		this.members = members;
	}
	
	@Override
    public void onClick(View v) {

		members.showQuickActions(v);
		
    }
}
