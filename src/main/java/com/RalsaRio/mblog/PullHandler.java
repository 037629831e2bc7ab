/*
 * Handler that forwards arg1 == 1 messages to MBlogListPull.onUserImageLoaded and ignores the
 * rest.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class PullHandler extends Handler {
    final MBlogListPull pull;

    PullHandler(MBlogListPull pull) {
        this.pull = pull;
    }

    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1) {
            pull.onUserImageLoaded(msg);
        }
    }
};
