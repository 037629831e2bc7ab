/*
 * Makes an on-screen back button behave like the system Back key by calling the activity's
 * onBackPressed.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareBackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
