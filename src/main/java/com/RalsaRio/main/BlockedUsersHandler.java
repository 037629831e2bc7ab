/*
 * Starts a BlockRequestTask of type "BU" for the profile on any message, so the request runs off
 * the UI thread.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class BlockedUsersHandler extends Handler {
    final GTUserProfile profile;

    BlockedUsersHandler(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void handleMessage(Message m) {
        new BlockRequestTask(this.profile).execute(new String[]{"BU"});
    }
}
