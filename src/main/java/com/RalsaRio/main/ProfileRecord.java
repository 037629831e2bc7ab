/*
 * Plain holder of three strings bound to a profile; it has no behaviour of its own.
 */
package com.RalsaRio.main;

class ProfileRecord {
    String first;
    final GTUserProfile profile;
    String second;
    String third;

    ProfileRecord(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }
}
