/*
 * Handler that forwards a message to the friend list's onImageLoaded only when arg1 is 1; every
 * other message is dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GFriendListMessageHandler extends Handler {

    final GFriendList friendList;

    GFriendListMessageHandler(GFriendList a) {
        friendList = a;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.arg1 == 1) {

            friendList.onImageLoaded(msg);
        }
    }
}
