/*
 * A click clears showAllRecipients and rebuilds the recipient list; EnableFlagListener sets the
 * flag again.
 */
package com.RalsaRio.main;

import android.view.View;

class DisableFlagListener implements View.OnClickListener {
	DisableFlagListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		activity.showAllRecipients = false;
		activity.refreshRecipientList();
	}

	final SMSSend activity;
}
