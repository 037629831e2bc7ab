/*
 * Click listener that passes its fixed action string to profile.openCommentsWeb on every click.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileSingleActionClickListener implements View.OnClickListener {
	
    final FFMUserProfile profile;

	ProfileSingleActionClickListener(FFMUserProfile profile, String action) {
		this.profile = profile;
		this.action = action;
	}
	
	
	final String action;
	
	@Override
	public void onClick(View v) {
	    profile.openCommentsWeb(action);
	}
}
