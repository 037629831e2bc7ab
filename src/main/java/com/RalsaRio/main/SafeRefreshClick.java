/*
 * Calls openBlog on the profile for each tap and swallows any exception it throws, so a failure
 * never reaches the click dispatcher.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class SafeRefreshClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        try {
            profile.openBlog();
        } catch (Exception e) {
            // No op
        }
    }

    final FFMUserProfileMe profile;

    SafeRefreshClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
