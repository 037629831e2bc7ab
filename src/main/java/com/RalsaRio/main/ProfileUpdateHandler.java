/*
 * Expects an ItemViewHolder as the message object and passes its label and key to the profile's
 * friend action; any other object type throws ClassCastException.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class ProfileUpdateHandler extends Handler {
    final GTUserProfile profile;

    ProfileUpdateHandler(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void handleMessage(Message m) {
        ItemViewHolder hoder = (ItemViewHolder) m.obj;
        this.profile.sendFriendAction(hoder.label, hoder.key);
    }
}
