/*
 * Handles gesture and ad messages for the photo player on this Handler's thread. arg1 selects the
 * case: 1 is a single tap, 2 a fling, 3 hides the ad and actions, and 4 allows actions outside
 * landscape. After the case runs, the current image view gets a fresh loadHandler message for its
 * next tap.
 */
package com.RalsaRio.main;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.GestureData;
import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class PlayerEventHandler extends Handler {
    final SnapshotPhotoPlayer player;

    PlayerEventHandler(SnapshotPhotoPlayer outer) {
        player = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Taps and flings need msg.obj to be a GestureData; any exception is printed and the
            // tap message is then not set.
            GestureData gestureData = (GestureData) msg.obj;
            if (msg.arg1 == 1) {
                player.onSingleTapUp(gestureData.event1);
            } else if (msg.arg1 == 2) {
                player.onFling(gestureData.event1, gestureData.event2, gestureData.velocityX, gestureData.velocityY);
            } else if (msg.arg1 == 3) {
                AppLog.logDebug("FFM", "no ad showing");
                player.setAdVisible(false);
                player.actionsVisible = false;
                player.adLayout.setVisibility(View.GONE);
            } else if (msg.arg1 == 4) {
                AppLog.logDebug("FFM", "show ad");
                if (player.orientation != Configuration.ORIENTATION_LANDSCAPE) player.actionsVisible = true;
            }
            Message loadMsg = player.loadHandler.obtainMessage();
            ((ImageViewTouch) player.currentView).setTapMessage(loadMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
