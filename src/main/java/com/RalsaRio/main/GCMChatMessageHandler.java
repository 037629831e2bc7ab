/*
 * Passes messages with arg1 == 1 to owner.onMessageReceived on this handler's looper thread and
 * ignores all others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GCMChatMessageHandler extends Handler {

    final GCMChatTalkActivity owner;

    GCMChatMessageHandler(GCMChatTalkActivity _owner) {
        this.owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            owner.onMessageReceived(msg);
        }
    }
}
