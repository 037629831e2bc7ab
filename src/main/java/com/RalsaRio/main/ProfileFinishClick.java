/*
 * Behaves exactly like ProfileBackClick: each tap runs openTalk on the profile and then calls
 * finish on it.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ProfileFinishClick implements android.view.View.OnClickListener {

    public void onClick(View arg0) {
        profile.openTalk();
        profile.finish();
    }

    final FFMUserProfileMe profile;

    ProfileFinishClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
