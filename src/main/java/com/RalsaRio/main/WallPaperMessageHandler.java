/*
 * Dispatches gesture and ad messages to the player by arg1: 1 is a single tap and 2 a fling, both
 * using the GestureData in obj. 3 hides the ad, and 4 marks it visible unless the screen is in
 * landscape. After each message the current image gets a fresh message from imageHandler, because
 * a Message can be sent only once.
 */
package com.RalsaRio.main;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.GestureData;
import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class WallPaperMessageHandler extends Handler {
	final WallPaperPhotoPlayer player;
	
	WallPaperMessageHandler(WallPaperPhotoPlayer player) {
		super();
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) {
 
		try {
			// obj is cast before arg1 is checked, so even for 3 or 4 it must be null or a
			// GestureData. A wrong type throws and is caught, which also skips handing over the
			// fresh message.
			GestureData gestureData = (GestureData) msg.obj;
			if (msg.arg1 == 1) {
				player.onSingleTapUp(gestureData.firstEvent);
			} else if (msg.arg1 == 2) {
				player.onFling(gestureData.firstEvent, gestureData.secondEvent,
						gestureData.velocityX, gestureData.velocityY);
			} else if (msg.arg1 == 3) {
					AppLog.logDebug("FFM", "no ad showing");
					player.setAdVisible(false);
					player.adVisible = false;
					player.adLayout.setVisibility(View.GONE);
			} else if (msg.arg1 == 4) {
				AppLog.logDebug("FFM", "show ad");
				if(player.orientation != Configuration.ORIENTATION_LANDSCAPE) {
					player.adVisible = true;
				}
			} 
			Message message = player.imageHandler.obtainMessage();
 
			((ImageViewTouch) player.currentImage).setGestureMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
