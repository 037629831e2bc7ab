/*
 * Handler that forwards messages with arg1 equal to 1 to MBlogList.onEmptyMessage and drops the
 * rest.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {
    final MBlogList list;

    MessageDispatchHandler(MBlogList list) {
        this.list = list;
    }

    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1) {
            list.onEmptyMessage(msg);
        }
    }
};
