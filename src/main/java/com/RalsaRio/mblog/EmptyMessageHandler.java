/*
 * Handler bound to the list activity that discards every message, whatever its fields.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {
	final MBlogListPull pull;
	EmptyMessageHandler(MBlogListPull p) {
		pull = p;
	}
    @Override
    public void handleMessage(Message msg) {
    	//do nothing
    }
};
