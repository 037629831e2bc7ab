/*
 * Holder that ties a name and an index to a clickable image for a profile; it has no behaviour of
 * its own.
 */
package com.RalsaRio.main;

class PhotoSlot {
    String name;
    final GTUserProfile profile;
    ClickableImage image;
    int index;

    PhotoSlot(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }
}
