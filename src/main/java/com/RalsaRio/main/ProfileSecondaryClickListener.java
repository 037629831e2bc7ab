package com.RalsaRio.main;

import android.view.View;

class ProfileSecondaryClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileSecondaryClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		// Only hides the profile menus; any exception from that is ignored.
		try{
			profile.hideMenus();
		}catch(Exception e){}
	}

}
