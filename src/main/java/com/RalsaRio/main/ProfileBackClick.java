/*
 * On any tap, calls openTalk on the profile activity and then finishes it, closing the profile
 * after openTalk returns.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ProfileBackClick implements android.view.View.OnClickListener {

    public void onClick(View arg0) {
        profile.openTalk();
        profile.finish();
    }

    final FFMUserProfileMe profile;

    ProfileBackClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
