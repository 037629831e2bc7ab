/*
 * Collapses the interest panel: the show control becomes visible, while the hide control, interest
 * group and description are set to GONE and leave the layout. ShowPanelClick does the reverse.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class HidePanelClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        profile.interestShowView.setVisibility(View.VISIBLE);
        profile.interestHideView.setVisibility(View.GONE);
        profile.interestGroup.setVisibility(View.GONE);
        profile.interestDesc.setVisibility(View.GONE);
    }

    final FFMUserProfileMe profile;

    HidePanelClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
