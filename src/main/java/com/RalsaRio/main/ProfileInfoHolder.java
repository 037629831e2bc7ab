/*
 * Holds a label, a value and a name string for one profile, with no behavior of its own.
 */
package com.RalsaRio.main;

class ProfileInfoHolder {

    ProfileInfoHolder(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    String label;
    String value;
    String name;
}
