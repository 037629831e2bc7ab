/*
 * Performs one slideshow step on the UI thread. It scrolls the photo strip right by a
 * density-scaled pixel and lowers alphaLevel. It stops the timer at zero and clears pendingMessage
 * so the timer task can post the next step.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class SlideshowScrollHandler extends Handler {
    
    SlideshowScrollHandler(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    @Override
    public void handleMessage(Message msg) {
        // At density 2.0 a step is 2 pixels, and at 1.5 the int cast truncates it to 1.
        int deltaX = (int) (1.0F * ImageLoader.density);
        profile.photoScroller.smoothScrollBy(deltaX, 0);
        
        profile.alphaLevel -- ;
        
        if (profile.alphaLevel <= 0 && profile.slideshowTimer != null) {
            profile.slideshowTimer.cancel();
            profile.slideshowTimer = null;
        }
        // Clearing this comes last, so the timer cannot queue a second step while this one runs.
        profile.pendingMessage = null;
    }
}
