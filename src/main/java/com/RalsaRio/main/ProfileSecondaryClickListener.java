package com.RalsaRio.main;

import android.view.View;

class ProfileSecondaryClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileSecondaryClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		// Only opens the photo manager; any exception from that is ignored.
		try{
			profile.openManagePhotos();
		}catch(Exception e){}
	}

}
