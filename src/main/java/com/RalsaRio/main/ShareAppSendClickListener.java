/*
 * Click handler that calls send on the share activity it was constructed with.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareAppSendClickListener implements View.OnClickListener {

	final ShareAppBaseActivity activity;

	ShareAppSendClickListener(ShareAppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.send();
	}

}
