/*
 * Forwards a click to settings.openTalkInbox, using the Settings reference set once in the
 * constructor.
 */
package com.RalsaRio.main;

import android.view.View;

class SettingsSecondClickListener implements View.OnClickListener {

	SettingsSecondClickListener(Settings settings) {
		this.settings = settings;
	}

	final Settings settings;

	@Override
	public void onClick(View v) {
		settings.openTalkInbox();
	}

}
