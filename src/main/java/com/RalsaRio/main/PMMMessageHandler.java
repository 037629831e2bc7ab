/*
 * Passes messages whose arg1 is 1 to PMMList.showThumbnail; any other message is ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PMMMessageHandler extends Handler {
	final PMMList list;

	PMMMessageHandler(PMMList pmmList) {
		this.list = pmmList;
	}

	public void handleMessage(Message msg) {
		if (msg.arg1 == 1)
			this.list.showThumbnail(msg);
	}
}
