package com.RalsaRio.object;

import android.os.Handler;
import android.os.Message;

/**
 * Sends the reply message once a profile fetch reports success.
 */
class FetchHandler extends Handler {
    final ProfileFetcher owner;
    FetchHandler(ProfileFetcher parent) {
        super();
        owner = parent;
    }

    @Override
    public void handleMessage(Message msg) {
         if (msg.arg1 == 1 && owner.replyMessage != null) {
             owner.replyMessage.sendToTarget();
         }
    }
}
