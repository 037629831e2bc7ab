/*
 * Holds one item key fixed at construction and, on every tap, passes it to the profile's
 * openCommentThread, ignoring which view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class OneArgClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        profile.openCommentThread(itemKey);
    }

    final FFMUserProfileMe profile;
    final String itemKey;

    OneArgClickListener(FFMUserProfileMe fFMUserProfileMe, String s) {
        profile = fFMUserProfileMe;
        itemKey = s;
    }
}
