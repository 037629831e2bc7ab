package com.RalsaRio.main;

import android.view.View;

/**
 * Starts picking a new profile picture.
 */
class ProfilePictureClickListener implements View.OnClickListener {

	final ProfileSettings settings;

	ProfilePictureClickListener(ProfileSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.pickImage();
	}
}
