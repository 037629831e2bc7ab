/*
 * Calls onRefreshComplete with the message when arg1 is 1 and ignores other messages.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	final MBlogListPull pull;
	ResultHandler(MBlogListPull p) {
		pull = p;
	}
    @Override
    public void handleMessage(Message msg) {
    	if (msg.arg1 == 1) {
    		pull.onRefreshComplete(msg);
    	}
    }
};
