/*
 * Handler that accepts messages and drops each one; its list reference is stored but never read.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class EmptyHandler extends Handler {
    final MBlogList list;
    EmptyHandler(MBlogList list) {
        this.list = list;
    }
    public void handleMessage(Message msg)
    {
    }
};
