/*
 * Unpacks a ListState2 from the message's obj and passes its position, name, url and count to
 * showImage, with null as the fourth argument.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PmmResultHandler extends Handler {
	final FFMPMMList list;
	
	PmmResultHandler(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message message) {
		ListState2 state = (ListState2) message.obj;
		list.showImage(state.position, state.name, state.url, null, state.count);
	}
}
