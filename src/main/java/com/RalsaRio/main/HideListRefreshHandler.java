/*
 * Handler that forwards only messages whose arg1 is 1 to HideList.displayImageMessage; every other
 * message is dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class HideListRefreshHandler extends Handler {
	final HideList hideList;

	HideListRefreshHandler(HideList hideList) {
		super();
		this.hideList = hideList;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			hideList.displayImageMessage(msg);
		}
	}
}
