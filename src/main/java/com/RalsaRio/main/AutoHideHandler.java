package com.RalsaRio.main;

import android.os.Handler;

/**
 * The UI-thread handler FacebookPhotoPlayer posts the hiding of its action panel on.
 */
class AutoHideHandler extends Handler {
	final FacebookPhotoPlayer player;

	AutoHideHandler(FacebookPhotoPlayer player) {
		this.player = player;
	}
}
