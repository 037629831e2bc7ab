package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

class SlideshowTimerTask extends TimerTask {
    final GTUserProfile profile;

    SlideshowTimerTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void run() {
        if (this.profile.slideshowMessage == null) {
            this.profile.slideshowMessage = Message.obtain(this.profile.slideshowHandler);
            this.profile.slideshowMessage.sendToTarget();
        }
    }
}
