/*
 * Handler on the creating thread's looper that passes every message, without filtering, to
 * HideList.handlePositionMessage.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class HideListHandler extends Handler {
	final HideList hideList;
	HideListHandler(HideList hideList) {
		super();
		this.hideList = hideList;
	}

	@Override
	public void handleMessage(Message msg) {
		hideList.handlePositionMessage(msg);
	}
}
