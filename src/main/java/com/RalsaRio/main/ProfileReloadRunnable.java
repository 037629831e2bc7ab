/*
 * Runnable that reloads the profile's page data with type "1" each time it runs.
 */
package com.RalsaRio.main;

class ProfileReloadRunnable implements Runnable {
    final GTUserProfile profile;

    ProfileReloadRunnable(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void run() {
        this.profile.loadPageData("1");
    }
}
