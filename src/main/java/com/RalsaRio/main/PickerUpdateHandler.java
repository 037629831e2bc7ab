/*
 * Handler that passes messages whose arg1 is 1 to the picker's handleUpdate and ignores any other
 * message.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PickerUpdateHandler extends Handler {
	final TalkInboxPicker picker;
	
	PickerUpdateHandler(TalkInboxPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			picker.handleUpdate(msg);
		} 
	}
}
