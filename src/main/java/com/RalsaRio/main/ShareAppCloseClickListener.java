/*
 * Click handler that delegates to the share activity's close method; it keeps no state other than
 * that activity reference.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareAppCloseClickListener implements View.OnClickListener {

	final ShareAppBaseActivity activity;

	ShareAppCloseClickListener(ShareAppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.close();
	}

}
