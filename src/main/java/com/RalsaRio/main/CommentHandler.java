/*
 * Dispatches String messages to BlogCommentList: "comment" enters preview mode and binds the voice
 * preview views, "send" and "cancel" go to sendVoiceMessage, and any other string is ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler {
	final BlogCommentList list;

	CommentHandler(BlogCommentList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message message) {			
		String data = (String) message.obj;
		if (data.equals("comment")) {
			list.setInputMode("preview");
			list.speexUtil.bindVoicePreview(list.chatVoiceLayout, list.voiceInfoText, list.playIcon);
		}else if (data.equals("send")||data.equals("cancel")) {
			list.sendVoiceMessage(data);
		}
	}
}
