/*
 * Click listener bound to one item string at creation; each tap opens the profile's web comments
 * for that item.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileSingleClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final String item;

    ProfileSingleClickListener(GTUserProfile gTUserProfile, String name) {
        this.profile = gTUserProfile;
        this.item = name;
    }

    public void onClick(View view) {
        this.profile.openCommentsWeb(this.item);
    }
}
