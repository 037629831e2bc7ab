/*
 * Handler that passes messages whose arg1 is 1 to the detail screen's showPostImage and ignores
 * all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {
    
    final MBlogDetail detail;

    DetailHandler(MBlogDetail detail) {
        this.detail = detail;
    }

    public void handleMessage(Message msg) {
        int i = msg.arg1;
        if (i == 1) {
            detail.showPostImage(msg);
        }
    }

}
