/*
 * Forwards a click to settings.openGroupFriends, using the Settings reference set once in the
 * constructor.
 */
package com.RalsaRio.main;

import android.view.View;

class SettingsFirstClickListener implements View.OnClickListener {

	SettingsFirstClickListener(Settings settings) {
		this.settings = settings;
	}

	final Settings settings;

	@Override
	public void onClick(View v) {
		settings.openGroupFriends();
	}

}
