/*
 * Handles the full profile popup menu by the position of the clicked row. Row 0 toggles following,
 * rows 1 and 2 open confirmation dialogs for "FR" and "BU", and row 3 opens the blog. The first
 * three rows need a signed-in user and show a toast otherwise. The popup is dismissed before the
 * chosen action runs.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileMenuClickListener implements View.OnClickListener {
    
    ProfileMenuClickListener(FFMUserProfile profile, MoreOptionsPopup popupMenu) {
        this.profile = profile;
        this.popupMenu = popupMenu;
    }

    final FFMUserProfile profile;
    
    final MoreOptionsPopup popupMenu;
    
    @Override
    public void onClick(View v) {
        // The position comes from the popup, so the popup's row order must match the cases below.
        int index = popupMenu.getPositionForView(v);
        popupMenu.dismiss();                

        switch (index) {
            case 0:
                if (profile.currentUser == null) {
                    Toast t = Toast.makeText(profile.context, "You are not signed in.",
                            Toast.LENGTH_SHORT);
                    t.show();
                } else if (profile.isFollowed) {
                    profile.sendFriendAction("stop", null);
                } else {
                    profile.sendFriendAction("follow", null);
                }
                break;
            case 1:
                if (profile.currentUser == null) {
                    Toast t = Toast.makeText(profile.context, "You are not signed in.",
                            Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    // The removal is not sent here; the dialog built by createConfirmDialog
                    // receives the "FR" code.
                    profile.createConfirmDialog("FR").show();
                }
                break;
            case 2:
                if (profile.currentUser == null) {
                    Toast t = Toast.makeText(profile.context, "You are not signed in.",
                            Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    // Blocking also waits for confirmation, through a dialog built with the "BU"
                    // code.
                    profile.createConfirmDialog("BU").show();
                }
                break;
            case 3: 
                // Opening the blog is the one action allowed without a signed-in user.
                profile.openBlog();
                break;
            // Any other position only closes the popup.
            default:
                break;
        }
    }
}
