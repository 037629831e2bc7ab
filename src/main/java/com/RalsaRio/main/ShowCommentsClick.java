/*
 * Every tap opens the profile's comments through openComments, the same call CountTagClick makes
 * for the "cmtcnt" tag.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ShowCommentsClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        profile.openComments();
    }

    final FFMUserProfileMe profile;

    ShowCommentsClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
