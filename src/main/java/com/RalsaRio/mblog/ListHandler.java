/*
 * Handler that sends messages whose arg1 is 1 to the list's updateUserLogo; others are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ListHandler extends Handler {
    final MBlogList list;

    ListHandler(MBlogList list) {
        super();
        this.list = list;
    }

    public void handleMessage(Message msg) {
        int i = msg.arg1;
        if (i == 1) {
            list.updateUserLogo(msg);
        }
    }

}
