/*
 * Turns a handler message into a friend action. msg.obj must be an ItemViewHolder, whose label and
 * key go to profile.sendFriendAction; any other obj type throws ClassCastException.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class ProfileUpdateHandler3 extends Handler {

    ProfileUpdateHandler3(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;

    @Override
    public void handleMessage(Message msg) {
        ItemViewHolder h = (ItemViewHolder) msg.obj;
        profile.sendFriendAction(h.label, h.key);
    }
}
