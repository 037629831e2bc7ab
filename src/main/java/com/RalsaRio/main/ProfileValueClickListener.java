/*
 * Click listener that stores a tag and value pair at creation; each tap asks the profile to open
 * the item those two strings identify.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileValueClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final String valueText;
    final String tagText;

    ProfileValueClickListener(GTUserProfile gTUserProfile, String tag, String value) {
        this.profile = gTUserProfile;
        this.tagText = tag;
        this.valueText = value;
    }

    public void onClick(View view) {
        this.profile.openItem(this.tagText, this.valueText);
    }
}
