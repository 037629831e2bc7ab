package com.RalsaRio.main;

import android.view.View;

class ProfileRefreshClickListener  implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileRefreshClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		// Exceptions from refreshProfile are swallowed; the click then does nothing.
		try{
				profile.refreshProfile();
		}catch(Exception e){}
	}

}
