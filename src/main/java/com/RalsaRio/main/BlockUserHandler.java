/*
 * Any message sent to this handler starts a FriendBlockTask with the "BU" action for the profile,
 * and the message contents are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler to send block user friend action.
 *
 */
class BlockUserHandler extends Handler {
    
    BlockUserHandler(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    @Override
    public void handleMessage(Message msg) {
        new FriendBlockTask(profile).execute("BU");
    }
}
