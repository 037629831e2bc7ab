/*
 * Opens the signed-in user's upload page in an external viewer, then dismisses the popup. The
 * address is the user's server URL with "http" replaced by "upload", then "101/", the user hash, a
 * slash and the user id.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ShareClickListener2 implements View.OnClickListener {
    final FFMUserProfileMe profile;
    final MoreOptionsPopup menu;
    ShareClickListener2(FFMUserProfileMe fFMUserProfileMe, MoreOptionsPopup moreOptionsPopup) {
        this.profile = fFMUserProfileMe;
        this.menu = moreOptionsPopup;
    }

    @Override
    public void onClick(View v) {
        // currentUser must be set, because there is no sign-in check here. replace changes every
        // occurrence, so a server URL beginning "https" begins "uploads" after the swap.
        String shareUrl = this.profile.currentUser.getServerUrl().replace("http", "upload") + "101/" + this.profile.currentUser.getUserHash() + "/" + this.profile.currentUser.getUserId();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        this.profile.startActivity(i);
        this.menu.dismiss();
    }

}
