/*
 * Handler that passes a reply message to the talk only when arg1 is 1 and the uid of the
 * TalkInfoHolder object matches the current friendId; errors are logged.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.util.AppLog;

// HANDLE REPLIES	
class TalkReplyMessageHandler extends Handler {
	final Talk talk;
	TalkReplyMessageHandler(Talk talk) { this.talk=talk; }
	
	@Override public void handleMessage(Message msg) {
		try {
			// extract name from message
			TalkInfoHolder tih = (TalkInfoHolder) msg.obj; 
			String udn = tih.uid;
			if ((msg.arg1 == 1) && udn.equals(talk.friendId)) {
				talk.handleReplyMessage(msg);
			}
		}
		catch (Exception e) { AppLog.log("Exception", e.toString()); }
	}
}
