/*
 * Routes image-loaded messages to the ChatGridPopup. Only messages with arg1 equal to 1 reach
 * handleImageLoaded, and all others are dropped.
 */
package com.RalsaRio.quickaction;

import android.os.Handler;
import android.os.Message;

class GridHandler extends Handler {

    final ChatGridPopup popup;

    GridHandler (ChatGridPopup chatPopup) {
        this.popup = chatPopup;
    }

    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            popup.handleImageLoaded(msg);
        }
    }

}
