/*
 * Handler that routes gesture and ad messages to the photo player by arg1: 1 single tap, 2 fling,
 * 3 hide ads and clear the portrait flag, and 4 set the portrait flag unless the orientation is
 * landscape. After each message it gives the image view a fresh message from the player's touch
 * handler for the next tap report.
 */
package com.RalsaRio.main;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.GestureData;
import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class PlayerEventHandler2 extends Handler {
	final FFMPhotoPlayer player;
	PlayerEventHandler2(FFMPhotoPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Only values 1 and 2 read data; for 3 and 4 a null obj still casts without error.
			GestureData data = (GestureData)msg.obj;
			if (msg.arg1 == 1) {
			    player.onSingleTapUp(data.first);
			} else if (msg.arg1 == 2) {
			    player.onFling(data.first, data.second, data.velocityX, data.velocityY);
			} else if (msg.arg1 == 3) {
				AppLog.logDebug("FFM", "no ad showing");
				player.updateAdVisibility(false);
				player.isPortrait = false;
				player.adLayout.setVisibility(View.GONE);
			} else if (msg.arg1 == 4) {
				AppLog.logDebug("FFM", "show ad");
				if (player.orientation != Configuration.ORIENTATION_LANDSCAPE) {
					player.isPortrait = true;
				}
			}

			Message m = player.imageTouchHandler.obtainMessage();
			((ImageViewTouch)player.photoView).setTapMessage(m);
		} catch (Exception se) {
		    // Any failure is only printed, and in that case the fresh tap message is not handed
		    // over.
		    se.printStackTrace();
		}
	}
}
