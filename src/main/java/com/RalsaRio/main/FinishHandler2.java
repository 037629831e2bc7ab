/*
 * Handler that finishes the FFMPictureMulList activity on any message it receives, ignoring what
 * the message contains.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FinishHandler2 extends Handler {

    final FFMPictureMulList list;

    FinishHandler2(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        list.finish();
    }
}
