/*
 * A click forwards to SMSFriendInvite.pickContacts; the listener keeps no state beyond the
 * activity reference.
 */
package com.RalsaRio.main;

import android.view.View;

class InviteContactsListener implements View.OnClickListener {
	InviteContactsListener(SMSFriendInvite smsfriendinvite) {
		super();
		activity = smsfriendinvite;
	}

	@Override
	public void onClick(View view) {
		activity.pickContacts();
	}

	final SMSFriendInvite activity;
}
