package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class HidePanelClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // Matches the hidden branch of ToggleViewClick, but profileShown is left as it is.
        profile.interestShowView.setVisibility(0);
        profile.interestHideView.setVisibility(8);
        profile.interestGroup.setVisibility(8);
        profile.interestDesc.setVisibility(8);
    }

    final FFMUserProfileMe profile;

    HidePanelClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
