/*
 * Timer-thread tick for the slideshow. It posts a message to the profile's handler only when none
 * is pending, so ticks arriving during slow UI handling are dropped instead of queued.
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

class SlideshowTimerTask extends TimerTask {
    final GTUserProfile profile;

    SlideshowTimerTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void run() {
        if (this.profile.pendingMessage == null) {
            this.profile.pendingMessage = Message.obtain(this.profile.messageHandler);
            this.profile.pendingMessage.sendToTarget();
        }
    }
}
