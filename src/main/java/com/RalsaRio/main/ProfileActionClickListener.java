/*
 * Picks which popup menu the clicked view gets. The owner sees the photo menu and friends see the
 * friend menu. Everyone else, including a signed-out viewer, sees the stranger menu.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileActionClickListener implements View.OnClickListener {
	final GTUserProfile profile;
	
	ProfileActionClickListener (GTUserProfile profile) {
		this.profile = profile;
			}
	
	public void onClick(View v) {
		if((profile.currentUser != null)) {
			if(profile.currentUser.uid.equals(profile.profileUid)) 
				profile.showPhotoMenu(v);
			 else if(profile.isFriend) 
				profile.showFriendActionMenu(v);
			 else  
				profile.showStrangerActionMenu(v);
		}
		else {
			profile.showStrangerActionMenu(v);
		}
	}
	
}
