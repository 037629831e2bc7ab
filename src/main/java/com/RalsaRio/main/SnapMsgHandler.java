/*
 * Handler that passes every message it receives to list.processMessage.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class SnapMsgHandler extends Handler {
    final SnapMsgList list;

    SnapMsgHandler(SnapMsgList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        list.processMessage(msg);
    }
}
