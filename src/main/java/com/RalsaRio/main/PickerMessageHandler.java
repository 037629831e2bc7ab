/*
 * Handler that passes messages whose arg1 is 1 to the picker's handleMessageResult and drops all
 * others.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PickerMessageHandler extends Handler {
	final TalkInboxPicker picker;
	
	PickerMessageHandler(TalkInboxPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			picker.handleMessageResult(msg);
		} 
	}
}
