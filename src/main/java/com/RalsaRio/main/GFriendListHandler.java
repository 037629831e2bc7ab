/*
 * Handler that passes every message it receives to the friend list's onLoadPosition.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GFriendListHandler extends Handler {

    final GFriendList friendList;

    GFriendListHandler(GFriendList a) {
        friendList = a;
    }

    @Override
    public void handleMessage(Message msg) {

        friendList.onLoadPosition(msg);
    }
}
