/*
 * A click finishes the SMSFriendInvite activity, closing the invite screen without sending
 * anything.
 */
package com.RalsaRio.main;

import android.view.View;

class CloseInviteListener implements View.OnClickListener {
	CloseInviteListener(SMSFriendInvite smsfriendinvite) {
		super();
		activity = smsfriendinvite;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	final SMSFriendInvite activity;
}
