/*
 * Handles taps in the profile's options popup by mapping the tapped row's position to an action:
 * row 2 opens the blog, row 1 asks to confirm the "BU" action, and row 0 toggles following. The
 * popup is dismissed before acting. Rows 0 and 1 need a signed-in user and show a toast instead
 * when there is none.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ActionMenuClickListener implements View.OnClickListener {
    final FFMUserProfileMe profile;
    final MoreOptionsPopup menu;
    ActionMenuClickListener(FFMUserProfileMe fFMUserProfileMe, MoreOptionsPopup moreOptionsPopup) {
        this.profile = fFMUserProfileMe;
        this.menu = moreOptionsPopup;
    }

    @Override
    public void onClick(View v) {
        int pos = this.menu.getPositionForView(v);
        this.menu.dismiss();
        // Positions other than 0, 1 and 2 match no case, so such a tap only dismisses the popup.
        switch (pos) {
            case 2: {
                this.profile.openBlog();
                return;
            }
            case 1: {
                if (this.profile.currentUser == null) {
                    Toast.makeText(this.profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.profile.buildConfirmDialog("BU").show();
                return;
            }
            case 0: {
                if (this.profile.currentUser == null) {
                    Toast.makeText(this.profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current isFollowing flag picks the verb: true sends "stop", false sends
                // "follow".
                if (this.profile.isFollowing) {
                    this.profile.sendRequest("stop", null);
                    return;
                }
                this.profile.sendRequest("follow", null);
                return;
            }
        }
    }

}
