/*
 * Handler that passes each message's arg1 to status.setNewStatusVisibility.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PublicStatus status;
	
	ProgressHandler(PublicStatus activity) {
		status = activity;
	}

	@Override
	public void handleMessage(Message m) {
		status.setNewStatusVisibility(m.arg1);
	}
}
