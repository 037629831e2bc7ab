/*
 * A click sets showAllRecipients and rebuilds the recipient list, reversing DisableFlagListener.
 */
package com.RalsaRio.main;

import android.view.View;

class EnableFlagListener implements View.OnClickListener {
	EnableFlagListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		activity.showAllRecipients = true;
		activity.refreshRecipientList();
	}

	final SMSSend activity;
}
