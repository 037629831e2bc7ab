/*
 * Passes messages whose arg1 is 1 to onItemImageLoaded on the list activity and drops all others.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ListUpdateHandler2 extends Handler {
	final MBlogListPull pull;
	ListUpdateHandler2(MBlogListPull p) {
		pull = p;
	}
    @Override
    public void handleMessage(Message msg) {
    	if (msg.arg1 == 1) {
    		pull.onItemImageLoaded(msg);
    	}
    }
};
