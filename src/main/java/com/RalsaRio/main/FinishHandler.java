/*
 * Handler that finishes the second constructor argument on every message and ignores the message's
 * contents.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
	final RingtoneMakerActivity ringtoneActivity;
	/**
	 * This is the activity that finish() is called on; it need not be ringtoneActivity.
	 */
	final Activity activity;
	
	FinishHandler(RingtoneMakerActivity rgActivity, Activity activity) {
		this.activity = activity;
		ringtoneActivity = rgActivity;
	}

	@Override
	public void handleMessage(Message response) {
	    activity.finish();
	}
}
