/*
 * Click handler that closes the share screen by finishing its activity, whatever view was clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FacebookShareActivity activity;

	CloseClickListener(FacebookShareActivity shareActivity) {
		activity = shareActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
