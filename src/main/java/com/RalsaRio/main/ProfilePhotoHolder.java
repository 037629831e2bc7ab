/*
 * Holds one photo's clickable image, its index and its URL, tied to the profile that owns it.
 */
package com.RalsaRio.main;

class ProfilePhotoHolder {
    ClickableImage image;
    
    int index;
    
    String url;
    
    ProfilePhotoHolder(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;
}
