/*
 * Runnable that asks the profile to load again with the argument "1" each time it runs.
 */
package com.RalsaRio.main;

class ProfileReloadRunnable2 implements Runnable {
    final FFMUserProfileMe profile;

    ProfileReloadRunnable2(FFMUserProfileMe fFMUserProfileMe) {
        this.profile = fFMUserProfileMe;

    }

    public void run() {
        this.profile.loadProfile("1");
    }
}
