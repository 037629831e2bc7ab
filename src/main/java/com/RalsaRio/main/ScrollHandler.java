/*
 * Each message scrolls photoScroller right by one density-scaled step and counts maxAlpha down;
 * when maxAlpha reaches zero, the slideshow timer is cancelled and dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ScrollHandler extends Handler {

    public void handleMessage(Message msg) {
        // The cast truncates, so density 1.5 gives a 1 px step and density 0.75 gives 0, which
        // does not move the scroller.
        int scrollStep = (int) (1.0F * ImageLoader.density);
        profile.photoScroller.smoothScrollBy(scrollStep, 0);
        profile.maxAlpha--;
        if (profile.maxAlpha <= 0 && profile.slideshowTimer != null) {
            profile.slideshowTimer.cancel();
            profile.slideshowTimer = null;
        }
        profile.pendingMessage = null;
    }

    final FFMUserProfileMe profile;

    ScrollHandler(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
