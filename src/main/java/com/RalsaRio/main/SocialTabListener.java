package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

/**
 * Opens the social screen from the settings screen's bottom bar.
 */
class SocialTabListener implements View.OnClickListener {

	final Settings settings;

	SocialTabListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(settings, Social.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		settings.startActivity(intent);
	}
}
