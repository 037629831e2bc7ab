/*
 * Handler that forwards arg1 == 1 messages, such as the ones PollingTask posts, to
 * status.hideButtons and ignores all others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final PublicStatus status;
	
	RefreshHandler(PublicStatus activity) {
		status = activity;
	}

	@Override
	public void handleMessage(Message m) {
		if (m.arg1 == 1) {
			status.hideButtons(m);
		}
	}
}
