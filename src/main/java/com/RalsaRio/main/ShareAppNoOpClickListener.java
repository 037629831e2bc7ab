/*
 * Click listener with an empty body, so a tap on its view causes no action.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareAppNoOpClickListener implements View.OnClickListener {

	final ShareAppBaseActivity activity;

	ShareAppNoOpClickListener(ShareAppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
