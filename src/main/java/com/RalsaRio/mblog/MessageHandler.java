/*
 * Calls onEmptyMessage on the list activity for messages whose arg1 is 1 and ignores all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final MBlogListPull pull;
	MessageHandler(MBlogListPull p) {
		pull = p;
	}
    @Override
    public void handleMessage(Message msg) {
    	if (msg.arg1 == 1) {
    		pull.onEmptyMessage(msg);
    	}
    }
};
