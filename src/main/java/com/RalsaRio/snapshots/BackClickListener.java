/*
 * Makes a view click act like the system back key by calling the SendActivity's onBackPressed.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SendActivity activity;
	
	BackClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
