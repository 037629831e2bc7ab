package com.RalsaRio.main;

import android.os.Handler;

/**
 * The UI-thread handler BlogPhotoPlayer posts the return of its controls on, after the delete
 * menu closes.
 */
class DeleteHandler extends Handler {
	final BlogPhotoPlayer player;

	DeleteHandler(BlogPhotoPlayer player) {
		this.player = player;
	}
}
