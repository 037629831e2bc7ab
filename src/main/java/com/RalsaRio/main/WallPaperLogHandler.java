/*
 * Logs each message and passes those with arg1 equal to 1 to the player's showPhoto. All other
 * messages are only logged.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.util.AppLog;

class WallPaperLogHandler extends Handler {
	final WallPaperPhotoPlayer player;
	
	WallPaperLogHandler(WallPaperPhotoPlayer player) {
		super();
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) {
		AppLog.logDebug("handling msg", msg.toString());
		if (msg.arg1 == 1) {
			player.showPhoto(msg);
		}
	}
}
