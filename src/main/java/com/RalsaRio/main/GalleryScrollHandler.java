/*
 * UI-thread step of the profile slideshow. Each message posted by SlideshowTimerTask nudges the
 * photo scroller sideways and counts alphaLevel down by one. When the count reaches zero the timer
 * is cancelled.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GalleryScrollHandler extends Handler {
    final GTUserProfile profile;

    GalleryScrollHandler(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void handleMessage(Message m) {
        // Scroll the gallery by one density-independent pixel per tick
        int dp = (int) (1.0f * ImageLoader.density);
        this.profile.photoScroller.smoothScrollBy(dp, 0);
        // alphaLevel acts as a tick budget: ProfileDownloadTask starts it at 230, giving 230
        // steps, about 21 seconds at the 90 ms timer period.
        this.profile.alphaLevel = this.profile.alphaLevel - 1;
        if (this.profile.alphaLevel <= 0 && this.profile.slideshowTimer != null) {
            this.profile.slideshowTimer.cancel();
            this.profile.slideshowTimer = null;
        }
        // Clearing pendingMessage lets the timer task post the next tick; while it is set, ticks
        // are skipped.
        this.profile.pendingMessage = null;
    }
}
