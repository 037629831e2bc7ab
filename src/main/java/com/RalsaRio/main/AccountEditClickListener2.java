/*
 * Opens the account edit screen from the profile's popup menu. A click builds an intent for
 * FFMAccountEdit with the profile's phone number under "phonereg", starts it for a result with
 * request code 6, and then closes the popup.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class AccountEditClickListener2 implements View.OnClickListener {
    
    AccountEditClickListener2(FFMUserProfile profile, MoreOptionsPopup popupMenu) {
        this.profile = profile;
        this.popupMenu = popupMenu;
    }

    final FFMUserProfile profile;
    
    final MoreOptionsPopup popupMenu; 
    
    @Override
    public void onClick(View v) {
        
        // Any exception while building or starting the intent is swallowed, and because dismiss
        // comes last, the popup then stays open.
        try {
            Intent i = new Intent(profile.context, FFMAccountEdit.class);
            Bundle bundle = new Bundle();
            bundle.putString("phonereg", profile.phoneNumber);
            i.putExtras(bundle);
            profile.startActivityForResult(i, 6);
            
            popupMenu.dismiss();
        } catch (Exception ex) {
            
        }
    }
}
