/*
 * Ignores null messages and any with arg1 other than 1. Otherwise it starts the wallpaper download
 * if downloadStarted is set, or handles the message as a thumbnail update.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class WallpaperListHandler extends Handler {
	final WallpaperList list;
	
	WallpaperListHandler(WallpaperList list) {
		super();
		this.list = list;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.arg1 != 1) {
			return;
		}
		if (list.downloadStarted) {
			list.downloadWallpaper();
		} else {
			list.handleThumbnailMessage(msg);
		}
	}
}
