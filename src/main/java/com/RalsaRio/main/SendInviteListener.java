/*
 * A click forwards to SMSFriendInvite.sendInvites; the listener holds only the activity reference.
 */
package com.RalsaRio.main;

import android.view.View;

class SendInviteListener implements View.OnClickListener {
	SendInviteListener(SMSFriendInvite activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.sendInvites();
	}

	final SMSFriendInvite activity;
}
