/*
 * Runs photo-view gesture and ad events on the handler's thread. arg1 selects a tap (1), a fling
 * (2), ad hidden (3) or ad shown (4), and msg.obj carries the gesture data. After handling, a new
 * message from the player's handler is given back to the current view as its next callback; a
 * failed cast skips this step.
 */
package com.RalsaRio.main;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.GestureData;
import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class PhotoGestureHandler extends Handler {
	final PhotoPlayer player;
	PhotoGestureHandler(PhotoPlayer p) {
		player = p;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			GestureData g = (GestureData)msg.obj;
			if (msg.arg1 == 1) {
				player.onSingleTapUp(g.firstEvent);
			} else if (msg.arg1 == 2) {
				player.onFling(g.firstEvent, g.secondEvent, g.velocityX, g.velocityY);
			} else if (msg.arg1 == 3) {
				AppLog.logDebug("FFM", "no ad showing");
				player.hideControls(false);	
				player.adVisible = false;
				player.adLayout.setVisibility(View.GONE);
			} else if (msg.arg1 == 4) {
				AppLog.logDebug("FFM", "show ad");
				// In landscape, adVisible is left as it was.
				if (player.orientation != Configuration.ORIENTATION_LANDSCAPE)
					player.adVisible = true;
			}
			Message cb = player.handler.obtainMessage();
			((ImageViewTouch)player.currentView).setCallbackMessage(cb);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
