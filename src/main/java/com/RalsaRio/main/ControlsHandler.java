package com.RalsaRio.main;

import android.os.Handler;

/**
 * The UI-thread handler FFMPhotoPlayer posts the hiding of its controls on.
 */
class ControlsHandler extends Handler {
	final FFMPhotoPlayer player;

	ControlsHandler(FFMPhotoPlayer player) {
		this.player = player;
	}
}
