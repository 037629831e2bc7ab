/*
 * Each message sets the activity's ringtoneType from arg1, later read by RegisterRingtoneThread,
 * and shows obj, which must be a CharSequence, as status.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {

	StatusHandler(RingtoneMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message response) {
		CharSequence message = (CharSequence) response.obj;
		activity.ringtoneType = response.arg1;
		activity.showStatus(message);
	}

	final RingtoneMakerActivity activity;
}
