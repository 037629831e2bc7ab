/*
 * Click handler that calls LoginActivity.sendPasswordRequest, whichever view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ShowOptionsClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	ShowOptionsClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		activity.sendPasswordRequest();
	}
}
