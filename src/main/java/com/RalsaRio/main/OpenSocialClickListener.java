/*
 * Starts the Social activity from Settings; CLEAR_TOP removes any activities above an existing
 * Social instance, so the user returns to that instance.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class OpenSocialClickListener implements View.OnClickListener {

	final Settings settings;

	OpenSocialClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(settings, Social.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		settings.startActivity(i);
	}

}
