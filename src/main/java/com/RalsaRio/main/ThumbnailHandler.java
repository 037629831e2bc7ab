/*
 * Passes messages whose arg1 is 1 to the list's handleImageMessage; all other messages are
 * ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ThumbnailHandler extends Handler {
	ThumbnailHandler(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}

	final WallpaperList list;

	public void handleMessage(Message msg) {
		if (msg.arg1 == 1)
			list.handleImageMessage(msg);
	}
}
