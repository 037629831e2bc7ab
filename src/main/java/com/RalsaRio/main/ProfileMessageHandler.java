/*
 * Takes a PhotoSlot as the message object and asks the profile to load that slot's image by its
 * name, image and index.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ProfileMessageHandler extends Handler {
	final GTUserProfile profile;

	ProfileMessageHandler (GTUserProfile profile) {
		this.profile = profile;
	}

	@Override
    public void handleMessage(Message msg) {
		PhotoSlot slot = (PhotoSlot)msg.obj;
		profile.loadImage(slot.name, slot.image, slot.index);
    }
}
