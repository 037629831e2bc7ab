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
        this.profile.galleryScroller.smoothScrollBy(dp, 0);
        this.profile.scrollRemaining = this.profile.scrollRemaining - 1;
        if (this.profile.scrollRemaining <= 0 && this.profile.slideshowTimer != null) {
            this.profile.slideshowTimer.cancel();
            this.profile.slideshowTimer = null;
        }
        this.profile.slideshowMessage = null;
    }
}
