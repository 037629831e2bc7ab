/*
 * Forwards every message on this Handler to the picker's handleImageMessage.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class SnapSendHandler extends Handler {
	final SnapSendList list;
	SnapSendHandler(SnapSendList outer) {
		list = outer;
	}
	@Override
	public void handleMessage(Message msg) {
		this.list.handleImageMessage(msg);
	}
}
