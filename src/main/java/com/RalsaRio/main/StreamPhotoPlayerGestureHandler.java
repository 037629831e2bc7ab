/*
 * Handler that turns gesture messages into player actions by arg1: 1 is a single tap, 2 is a
 * fling, 3 hides the ad and controls, and 4 shows the controls unless in landscape. After any
 * code, it passes a fresh imageHandler message to the current view. Every exception is printed and
 * ends handling.
 */
package com.RalsaRio.main;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class StreamPhotoPlayerGestureHandler extends Handler {

    final StreamPhotoPlayer player;
    StreamPhotoPlayerGestureHandler(StreamPhotoPlayer param) {
        super();
        this.player = param;
    }

    public void handleMessage(Message msg) {

        Message imgMsg;
        try {
            // The cast runs for every code. A null obj passes the cast but fails on codes 1 and 2.
            com.RalsaRio.library.GestureData gestureData = (com.RalsaRio.library.GestureData)msg.obj;
            if(msg.arg1 == 1) {
                player.onSingleTapUp(gestureData.firstEvent);
            } else if(msg.arg1 == 2) {

                player.onFling(gestureData.firstEvent, gestureData.secondEvent, gestureData.velocityX, gestureData.velocityY);
            } else  if(msg.arg1 == 3) {
                AppLog.logDebug("FFM", "no ad showing");
                player.showAd(false);
                player.controlsVisible = false;


                player.adLayout.setVisibility(View.GONE);
            } else if(msg.arg1 == 4) {
                AppLog.logDebug("FFM", "show ad");
                // In landscape, code 4 leaves controlsVisible unchanged.
                if(player.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    player.controlsVisible = true;
                }
            }

            // Also runs for unknown codes. currentView must be an ImageViewTouch.
            imgMsg = player.imageHandler.obtainMessage();
            ((ImageViewTouch)player.currentView).handleImageMessage(imgMsg);
        } catch (Exception ep) {
            ep.printStackTrace();

        }


    }

};
