/*
 * Popup entry handler that opens the profile's photo-management screen and then closes the popup.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileMenuActionClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final MoreOptionsPopup quickAction;

    ProfileMenuActionClickListener(GTUserProfile gTUserProfile, MoreOptionsPopup quickAction) {
        this.profile = gTUserProfile;
        this.quickAction = quickAction;
    }

    public void onClick(View view) {
        this.profile.openManagePhotos();
        this.quickAction.dismiss();
    }
}
