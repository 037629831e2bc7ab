/*
 * Handler that, on any message, loads the user logo for the player's uid and attaches the user
 * click listener to it.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ProfileImageHandler extends Handler {
	final FFMPhotoPlayer player;
	ProfileImageHandler(FFMPhotoPlayer player) {
		this.player = player;
	}

	public void handleMessage(Message msg) {
		player.imageFetcher.displayImageWithClick(player.uid, player.userLogo, 4, R.drawable.userlogo, player.uid, player.userClickListener);
	}
};
