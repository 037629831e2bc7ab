/*
 * Runs on the handler's looper and passes only messages with arg1 == 1 to showUserImage; all
 * others are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class UserHandler extends Handler {

	final MBlogUser user ;
	UserHandler(MBlogUser lt) {
		user = lt;
	}

    @Override
	public void handleMessage(Message msg) {
    	if (msg.arg1 == 1) {
    		user.showUserImage(msg);
    	}
	}
	
}
