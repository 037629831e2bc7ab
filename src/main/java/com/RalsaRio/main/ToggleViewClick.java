/*
 * Flips profileShown and then applies the matching panel state, so one button alternates between
 * the layouts that ShowPanelClick and HidePanelClick set.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ToggleViewClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // The flag is flipped before the check: starting from false, the first tap sets it to true
        // and expands the panel, and the next tap collapses it.
        profile.profileShown = !profile.profileShown;
        if (profile.profileShown) {
            profile.interestShowView.setVisibility(View.GONE);
            profile.interestHideView.setVisibility(View.VISIBLE);
            profile.interestGroup.setVisibility(View.VISIBLE);
            profile.interestDesc.setVisibility(View.VISIBLE);
        } else {
            profile.interestShowView.setVisibility(View.VISIBLE);
            profile.interestHideView.setVisibility(View.GONE);
            profile.interestGroup.setVisibility(View.GONE);
            profile.interestDesc.setVisibility(View.GONE);
        }
    }

    final FFMUserProfileMe profile;

    ToggleViewClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
