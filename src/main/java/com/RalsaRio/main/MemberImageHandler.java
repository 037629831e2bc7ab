/*
 * Passes image-ready messages on to the member adapter. Only messages whose arg1 is 1 are acted
 * on, and the rest are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MemberImageHandler extends Handler {
	
	final MemberListAdapter adapter;
	
	MemberImageHandler(MemberListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			adapter.handleImageMessage(msg);
		}
	}
}
