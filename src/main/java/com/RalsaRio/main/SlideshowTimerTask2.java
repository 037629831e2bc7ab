/*
 * Timer task that posts at most one scroll message at a time to profile.messageHandler, so when
 * the UI thread lags, ticks are dropped rather than queued.
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

class SlideshowTimerTask2 extends TimerTask {

    SlideshowTimerTask2(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    @Override
	public void run() {
		// pendingMessage is set here on the timer thread and cleared by SlideshowScrollHandler on
		// the UI thread.
		if (profile.pendingMessage == null) {
			profile.pendingMessage  = Message.obtain(profile.messageHandler);
			profile.pendingMessage.sendToTarget();
		}
	}
}
