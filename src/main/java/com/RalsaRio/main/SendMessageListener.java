/*
 * A click forwards to SMSSend.sendMessage; the listener holds only the activity reference.
 */
package com.RalsaRio.main;

import android.view.View;

class SendMessageListener implements View.OnClickListener {
	SendMessageListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		activity.sendMessage();
	}

	final SMSSend activity;
}
