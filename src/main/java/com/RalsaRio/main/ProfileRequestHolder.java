/*
 * Plain holder for a type, key and value string tied to one profile; it has no behaviour.
 */
package com.RalsaRio.main;

class ProfileRequestHolder {
    String type;
    String key;
    String value;
    final FFMUserProfileMe profile;

    ProfileRequestHolder(FFMUserProfileMe fFMUserProfileMe) {
        this.profile = fFMUserProfileMe;

    }
}
