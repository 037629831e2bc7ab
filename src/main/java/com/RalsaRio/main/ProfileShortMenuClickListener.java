/*
 * Handles the shorter profile popup menu by row position. Row 0 toggles following, row 1 opens the
 * "BU" confirmation dialog, and row 2 opens the blog. It has no "FR" row, so after row 0 its
 * positions are one lower than in ProfileMenuClickListener. The popup is dismissed before the
 * action runs.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileShortMenuClickListener implements View.OnClickListener {
    
    ProfileShortMenuClickListener(FFMUserProfile profile, MoreOptionsPopup popupMenu) {
        this.profile = profile;
        this.popupMenu = popupMenu;
    }

    final FFMUserProfile profile;
    
    final MoreOptionsPopup popupMenu;
    
    @Override
    public void onClick(View v) {
        int index = popupMenu.getPositionForView(v);
        popupMenu.dismiss();                

        
        switch (index) {
            case 0:
                if (profile.currentUser == null) {
                    Toast t = Toast.makeText(profile.context, "You are not signed in.", Toast.LENGTH_SHORT);
                    t.show();
                } else if (profile.isFollowed) {
                    profile.sendFriendAction("stop", null);
                } else {
                    profile.sendFriendAction("follow", null);
                }
                break;
                
            case 1:
                if (profile.currentUser == null) {
                    Toast t = Toast.makeText(profile.context, "You are not signed in.", Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    // Blocking is not sent here; it waits for the dialog built with the "BU" code.
                    profile.createConfirmDialog("BU").show();
                }
                break;
                
            case 2:
                // The blog opens even without a signed-in user.
                profile.openBlog();
                break;

            // Any other position only closes the popup.
            default:
                break;
        }
    }
}
