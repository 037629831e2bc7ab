package com.RalsaRio.main;

import android.view.View;

class ProfileOpenClickListener implements View.OnClickListener{
	final GTUserProfile profile;

	ProfileOpenClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View view) {
		// Delegates to openComments on the owning GTUserProfile; the clicked view is unused.
		profile.openComments();
	}

}
