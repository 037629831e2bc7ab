/*
 * Starts a BlockRequestTask of type "FR" on any message; a successful reply clears the profile's
 * isFriend flag.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendRequestHandler extends Handler {
    final GTUserProfile profile;

    FriendRequestHandler(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void handleMessage(Message m) {
        new BlockRequestTask(this.profile).execute(new String[]{"FR"});
    }
}
