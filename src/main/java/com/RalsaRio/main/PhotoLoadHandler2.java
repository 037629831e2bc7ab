/*
 * Displays the image URL carried in msg.obj in the profile's user logo view, with the userlogo
 * drawable as fallback, and attaches a click listener chosen by ownership.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class PhotoLoadHandler2 extends Handler {

    public void handleMessage(Message msg) {
        String imageUrl = (String) msg.obj;
        // Signed-out viewers and other users get otherLogoListener; only the signed-in owner of
        // the profile gets ownLogoListener.
        if (profile.currentUser == null
                || !profile.currentUser.uid.equals(profile.profileUid)) {
            profile.imageLoader.displayImageWithClick(imageUrl,
                    profile.userLogoView, 4, R.drawable.userlogo,
                    profile.profileUid, profile.otherLogoListener);
        } else {
            profile.imageLoader.displayImageWithClick(imageUrl,
                    profile.userLogoView, 4, R.drawable.userlogo,
                    profile.profileUid, profile.ownLogoListener);
        }
    }

    final FFMUserProfileMe profile;

    PhotoLoadHandler2(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
