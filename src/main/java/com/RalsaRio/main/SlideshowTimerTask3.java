/*
 * Timer tick for the profile slideshow that posts one message to the profile's
 * removeFriendHandler. It posts nothing while pendingMessage is still set, so the handling side
 * decides when the next tick can post.
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

class SlideshowTimerTask3 extends TimerTask {
    final FFMUserProfileMe profile;
    SlideshowTimerTask3(FFMUserProfileMe fFMUserProfileMe) {
        this.profile = fFMUserProfileMe;
    }

    public void run() {
        if (this.profile.pendingMessage == null) {
            // The message is stored before it is sent, so later ticks see it as pending.
            this.profile.pendingMessage = Message.obtain(this.profile.removeFriendHandler);
            this.profile.pendingMessage.sendToTarget();
        }
    }
}
