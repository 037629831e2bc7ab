package com.RalsaRio.main;

import android.view.View;

class ProfileDismissClickListener implements View.OnClickListener {
	final GTUserProfile profile;
	final com.RalsaRio.quickaction.MoreOptionsPopup quickAction;

	ProfileDismissClickListener (GTUserProfile profile, com.RalsaRio.quickaction.MoreOptionsPopup quickAction) {
		this.profile = profile;
		this.quickAction = quickAction;
	}

	public void onClick(View v) {
		// Opens the blog first, then dismisses the popup passed in.
		profile.openBlog();
		quickAction.dismiss();
	}

}
