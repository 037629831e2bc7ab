/*
 * Handler that refreshes the status list for messages whose arg1 is 1 and ignores all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ListUpdateHandler extends Handler {
    final MBlogList list;
    ListUpdateHandler(MBlogList list) {
        this.list = list;
    }
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1) {
            list.refreshStatusList(msg);
        }
    }
};
