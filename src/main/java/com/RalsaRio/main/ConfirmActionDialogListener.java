/*
 * Runs a confirmed action when the dialog button is pressed. "APP" and "REJ" go to the profile's
 * sendFriendRequest, and every other action code is sent through a new FriendBlockTask.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmActionDialogListener implements DialogInterface.OnClickListener {
    
    ConfirmActionDialogListener(FFMUserProfile profile, String action) {
        this.profile = profile;
        this.action = action;
    }

    final FFMUserProfile profile;
    
    final String action;
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // action must not be null, because equals is called on it.
        if (action.equals("APP") || action.equals("REJ")) {
            profile.sendFriendRequest(action);
        } else {
            new FriendBlockTask(profile).execute(action);
        }
    }
}
