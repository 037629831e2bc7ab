/*
 * Handler that forwards arg1 == 1 messages to status.handleRefresh and ignores all others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final PublicStatus status;
	
	UpdateHandler(PublicStatus activity) {
		status = activity;
	}

	@Override
	public void handleMessage(Message m) {
		if (m.arg1 == 1) {
			status.handleRefresh(m);
		}
	}
}
