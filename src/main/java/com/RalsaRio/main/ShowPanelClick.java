/*
 * Expands the interest panel: the show control is set to GONE, while the hide control, interest
 * group and description become visible, the exact inverse of HidePanelClick.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ShowPanelClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        profile.interestShowView.setVisibility(View.GONE);
        profile.interestHideView.setVisibility(View.VISIBLE);
        profile.interestGroup.setVisibility(View.VISIBLE);
        profile.interestDesc.setVisibility(View.VISIBLE);
    }

    final FFMUserProfileMe profile;

    ShowPanelClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
