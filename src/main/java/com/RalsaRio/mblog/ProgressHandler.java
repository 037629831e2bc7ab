/*
 * Passes each message's arg1, without any check, to setNewStatusVisibility on the list activity.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final MBlogListPull pull;
	ProgressHandler(MBlogListPull p) {
		pull = p;
	}
    @Override
    public void handleMessage(Message msg) {
    	pull.setNewStatusVisibility(msg.arg1);
    }
};
