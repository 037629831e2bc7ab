/*
 * Handles taps in the four-row follow popup on a profile. The tapped row's position picks the
 * action: follow or stop following, confirm an "FR" request, confirm a "BU" request, or open the
 * blog. The popup is dismissed before acting. The first three rows need a signed-in user; without
 * one a toast says so.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class FollowMenuClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final MoreOptionsPopup quickAction;

    FollowMenuClickListener(GTUserProfile gTUserProfile, MoreOptionsPopup quickAction) {
        this.profile = gTUserProfile;
        this.quickAction = quickAction;
    }

    public void onClick(View view) {
        // The position comes from the tapped view; a value outside 0 to 3 falls to default and
        // does nothing beyond the dismiss.
        int pos = this.quickAction.getPositionForView(view);
        this.quickAction.dismiss();
        switch (pos) {
            case 0:
                if (this.profile.currentUser != null) {
                    // isFollowed chooses the direction: "stop" when already following, "follow"
                    // otherwise. The key argument is null for both.
                    if (this.profile.isFollowed) {
                        this.profile.sendFriendAction("stop", null);
                        return;
                    } else {
                        this.profile.sendFriendAction("follow", null);
                        return;
                    }
                }
                // Reached only when no user is signed in, since both follow branches return.
                Toast.makeText(this.profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                if (this.profile.currentUser != null) {
                    // Shows a confirmation dialog for type "FR" instead of sending the request at
                    // once.
                    this.profile.createConfirmDialog("FR").show();
                    return;
                } else {
                    Toast.makeText(this.profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                if (this.profile.currentUser != null) {
                    // Same confirmation step, for type "BU".
                    this.profile.createConfirmDialog("BU").show();
                    return;
                } else {
                    Toast.makeText(this.profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                // Opening the blog is the one row that needs no sign-in.
                this.profile.openBlog();
                return;
            default:
                return;
        }
    }
}
