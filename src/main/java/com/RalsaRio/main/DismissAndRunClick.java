/*
 * Calls openManagePhotos on the profile and then dismisses the popup; if openManagePhotos throws,
 * the popup stays open because dismiss is never reached.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class DismissAndRunClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        profile.openManagePhotos();
        quickAction.dismiss();
    }

    final FFMUserProfileMe profile;
    final com.RalsaRio.quickaction.MoreOptionsPopup quickAction;

    DismissAndRunClick(FFMUserProfileMe fFMUserProfileMe, com.RalsaRio.quickaction.MoreOptionsPopup quickaction) {
        profile = fFMUserProfileMe;
        quickAction = quickaction;
    }
}
