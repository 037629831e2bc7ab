/*
 * Passes a handler message on to its TalkPopupView's image display, but only when arg1 is 1; all
 * other messages are dropped.
 */
package com.RalsaRio.popup.controls;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	final TalkPopupView talkView;
	ImageHandler(TalkPopupView talkView) {
		this.talkView = talkView;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			talkView.handleImageMessage(msg);
		}
	}
}
