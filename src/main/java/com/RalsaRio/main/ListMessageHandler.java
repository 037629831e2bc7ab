package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards messages with arg1 == 1 to the list activity.
 */
class ListMessageHandler extends Handler {
    final ffmList activity;

    ListMessageHandler(ffmList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other arg1 value are dropped without being handled.
        if (msg.arg1 == 1)
            activity.onLogoMessage(msg);
    }
}
