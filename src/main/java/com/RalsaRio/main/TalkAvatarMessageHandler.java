/*
 * Handler that looks up the user named by the message's string object in the talk's user store and
 * loads that user's logo when an avatar URL is set.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

class TalkAvatarMessageHandler extends Handler {
	final Talk talk;
	TalkAvatarMessageHandler(Talk talk) { this.talk=talk; }
	
	@Override public void handleMessage(Message msg) {
		try {
			// A non-String obj throws here, and the catch below only logs it.
			String shortName = (String) msg.obj;
			if (shortName != null) {
				// Get chatter info from user cache
				ChatterInfo chatter = talk.userStore.getUser(shortName);
				if (chatter != null && !TextUtils.isEmpty(chatter.avatarUrl))  {
					talk.loadUserLogo(shortName, chatter.avatarUrl, 0);
				}
			}
		}
		catch (Exception e) { AppLog.log("Exception", e.toString()); }		
	}
}
