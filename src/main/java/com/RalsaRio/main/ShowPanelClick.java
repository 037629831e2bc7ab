package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ShowPanelClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // Matches the shown branch of ToggleViewClick, but profileShown is left as it is.
        profile.interestShowView.setVisibility(8);
        profile.interestHideView.setVisibility(0);
        profile.interestGroup.setVisibility(0);
        profile.interestDesc.setVisibility(0);
    }

    final FFMUserProfileMe profile;

    ShowPanelClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
