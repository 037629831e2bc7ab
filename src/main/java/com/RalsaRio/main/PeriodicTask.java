/*
 * One-shot TimerTask: it sends a single arg1 1 message to rollHandler, then cancels fetchTimer and
 * clears the reference.
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

class PeriodicTask extends TimerTask {
	final PublicStatus status;
	
	PeriodicTask(PublicStatus activity) {
		status = activity;
	}
	
	@Override
	public void run() {
		status.postMessage = Message.obtain(status.rollHandler);
		status.postMessage.arg1 = 1;
		status.postMessage.sendToTarget();
		status.fetchTimer.cancel();
		status.fetchTimer = null;
	}
}
