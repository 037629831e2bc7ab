/*
 * A click forwards to SMSSend.pickContacts; the listener holds only the activity reference.
 */
package com.RalsaRio.main;

import android.view.View;

class ShowContactsListener implements View.OnClickListener {
	ShowContactsListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		activity.pickContacts();
	}

	final SMSSend activity;
}
