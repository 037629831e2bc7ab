/*
 * Delivers image messages to FriendRequests.applyImage on the looper thread this handler was
 * created on.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FriendRequestsMessageHandler extends Handler {

    final FriendRequests owner;

    FriendRequestsMessageHandler(FriendRequests _owner) { this.owner = _owner; }

    @Override
    public void handleMessage(Message msg) {

        // Only arg1 == 1 reaches applyImage; other messages are dropped.
        if (msg.arg1 == 1) {
            owner.applyImage(msg);
        }
    }
}
