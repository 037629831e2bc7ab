/*
 * Sends the talk's pending payload and extra through itemApi as a talk item and reports to
 * sendHandler, or shows a toast when no user is signed in.
 */
package com.RalsaRio.main;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class TalkSendClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkSendClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		// HANDLE SENDING DATA TO USERS
		if (talk.userId == null) {
			String alert1 = "You are not signed in.";
			Toast.makeText(talk.context, alert1, Toast.LENGTH_LONG).show();
		}
		else {
			talk.sendPanel.setVisibility(View.GONE);
			// data to activity handler
			Message msg1 = Message.obtain(talk.sendHandler);
			// A selectedId other than -1 is the recipient; otherwise friendId is used, and if
			// friendId is empty nothing is sent although the send panel stays hidden.
			if (talk.selectedId != -1) {
				talk.itemApi.sendItem(talk.userId, talk.hashCode, "talk",
				String.valueOf(talk.selectedId),talk.sendPayload, talk.sendExtra, msg1);
			}
			else {
				if (!TextUtils.isEmpty(talk.friendId)) {
					talk.itemApi.sendItem(talk.userId, talk.hashCode, "talk",
					talk.friendId, talk.sendPayload, talk.sendExtra, msg1);
				}
			}
		}			
	}
}
