/*
 * Positive button of a confirmation dialog that carries out the confirmed action. "APP" and "REJ"
 * go to the profile's sendFriendRequest. Any other code, such as "BU" or "FR", starts a
 * BlockDeleteTask with that code as its only argument.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final FFMUserProfileMe profile;
    final String action;
    ConfirmActionClickListener(FFMUserProfileMe fFMUserProfileMe, String string) {
        this.profile = fFMUserProfileMe;
        this.action = string;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.action.equals("APP") || this.action.equals("REJ")) {
            this.profile.sendFriendRequest(this.action);
            return;
        }
        BlockDeleteTask blockDeleteTask = new BlockDeleteTask(this.profile);
        String[] actions = new String[]{this.action};
        blockDeleteTask.execute(actions);
    }

}
