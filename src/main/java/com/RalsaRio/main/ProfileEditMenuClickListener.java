/*
 * Popup menu item listener that calls profile.openBlog and then dismisses the popup; if openBlog
 * throws, the popup stays open.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileEditMenuClickListener implements View.OnClickListener {
    
    ProfileEditMenuClickListener(FFMUserProfile profile, MoreOptionsPopup popupMenu) {
        this.profile = profile;
        this.popupMenu = popupMenu;
    }

    final FFMUserProfile profile;
    
    final MoreOptionsPopup popupMenu; 
    
    @Override
    public void onClick(View v) {
        
        profile.openBlog();
        
        popupMenu.dismiss();
    }
}
