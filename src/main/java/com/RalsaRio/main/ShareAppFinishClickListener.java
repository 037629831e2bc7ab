/*
 * Click handler that delegates to the share activity's finishShare method; it keeps no state other
 * than that activity reference.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareAppFinishClickListener implements View.OnClickListener {

	final ShareAppBaseActivity activity;

	ShareAppFinishClickListener(ShareAppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishShare();
	}

}
