/*
 * Any message sent to this handler starts a FriendBlockTask with the "FR" action; the profile's
 * friend flag is cleared when the server answers OK.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler to send remove friend action.
 *
 */
class FriendRemoveHandler extends Handler {
    
    FriendRemoveHandler(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    @Override
    public void handleMessage(Message msg) {
        new FriendBlockTask(profile).execute("FR");
    }
}
