/*
 * Calls openManagePhotos on the profile for each tap, catching and discarding any exception;
 * unlike DismissAndRunClick, there is no popup to close.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class SafeReloadClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        try {
            profile.openManagePhotos();
        } catch (Exception e) {
            // No op
        }
    }

    final FFMUserProfileMe profile;

    SafeReloadClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
