package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PMMMessageHandler extends Handler {
	final PMMList list;

	PMMMessageHandler(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	public void handleMessage(Message paramMessage) {
		// Only arg1 == 1 is handled; all other messages are dropped.
		if (paramMessage.arg1 == 1)
			this.list.showThumbnail(paramMessage);
	}
}
