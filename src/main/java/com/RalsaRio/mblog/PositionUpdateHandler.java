/*
 * Handler that passes each message's arg1 to updateNewStatusVisibility, with no check on the
 * value.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class PositionUpdateHandler extends Handler {
    final MBlogList list;
    PositionUpdateHandler(MBlogList list) {
        this.list = list;
    }
    public void handleMessage(Message msg)
    {
        list.updateNewStatusVisibility(msg.arg1);
    }
}
