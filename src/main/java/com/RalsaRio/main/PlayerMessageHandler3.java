/*
 * Handler that flags a pending action on the player and then has it display the photo described by
 * the message.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler3 extends Handler {
	final FFMPhotoPlayer player;
	PlayerMessageHandler3(FFMPhotoPlayer player) {
		this.player = player;
	}

	public void handleMessage(Message msg) {

		player.hasPendingAction = true;
		player.displayPhoto(msg);

	}

};
