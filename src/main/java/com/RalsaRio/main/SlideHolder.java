/*
 * View holder for one slideshow entry, keeping its clickable image, label and list position
 * together.
 */
package com.RalsaRio.main;

class SlideHolder {
    final FFMUserProfileMe profile;
    ClickableImage image;
    String label;
    int position;

    SlideHolder(FFMUserProfileMe fFMUserProfileMe) {
        this.profile = fFMUserProfileMe;
    }
}
