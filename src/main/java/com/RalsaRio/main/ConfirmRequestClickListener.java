/*
 * Positive-button listener for confirmation dialogs. "APP" and "REJ" go to the profile's
 * friend-request method, and every other type, such as "FR" or "BU", starts a BlockRequestTask
 * with that type.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmRequestClickListener implements DialogInterface.OnClickListener {
    final GTUserProfile profile;
    final String requestType;

    ConfirmRequestClickListener(GTUserProfile gTUserProfile, String type) {
        this.profile = gTUserProfile;
        this.requestType = type;
    }

    public void onClick(DialogInterface dialog, int id) {
        if (this.requestType.equals("APP") || this.requestType.equals("REJ")) {
            this.profile.sendFriendRequest(this.requestType);
        } else {
            new BlockRequestTask(this.profile).execute(new String[]{this.requestType});
        }
    }
}
