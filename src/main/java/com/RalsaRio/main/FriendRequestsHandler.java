/*
 * Carries messages from other threads to FriendRequests and handles them on the looper thread this
 * handler was created on; any filtering is up to the owner.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message, unfiltered, to FriendRequests.handlePositionLoad.
 */
class FriendRequestsHandler extends Handler {

    final FriendRequests owner;

    FriendRequestsHandler(FriendRequests _owner) { this.owner = _owner; }

    @Override
    public void handleMessage(Message message) {
        owner.handlePositionLoad(message);
    }
}
