package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ToggleViewClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // The flag is flipped first, so the branch follows the new state. Visibility 8 is
        // View.GONE and 0 is View.VISIBLE, and the show and hide views are always opposite.
        profile.profileShown = !profile.profileShown;
        if (profile.profileShown) {
            profile.interestShowView.setVisibility(8);
            profile.interestHideView.setVisibility(0);
            profile.interestGroup.setVisibility(0);
            profile.interestDesc.setVisibility(0);
        } else {
            profile.interestShowView.setVisibility(0);
            profile.interestHideView.setVisibility(8);
            profile.interestGroup.setVisibility(8);
            profile.interestDesc.setVisibility(8);
        }
    }

    final FFMUserProfileMe profile;

    ToggleViewClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
