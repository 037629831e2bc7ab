/*
 * Popup item that opens the profile's blog and then dismisses the popup. It ignores the tapped
 * position, so every view it is attached to does the same.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class MenuActionClickListener implements View.OnClickListener {
    final FFMUserProfileMe profile;
    final MoreOptionsPopup menu;
    MenuActionClickListener(FFMUserProfileMe fFMUserProfileMe, MoreOptionsPopup moreOptionsPopup) {
        this.profile = fFMUserProfileMe;
        this.menu = moreOptionsPopup;
    }

    @Override
    public void onClick(View v) {
        this.profile.openBlog();
        this.menu.dismiss();
    }
}
