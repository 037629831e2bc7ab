/*
 * Runnable that calls profile.loadPageData("1") each time it runs, with no state of its own.
 */
package com.RalsaRio.main;

class ProfileRefreshRunnable implements Runnable {
    
    ProfileRefreshRunnable(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    @Override
    public void run() {
        profile.loadPageData("1");
    }
}
