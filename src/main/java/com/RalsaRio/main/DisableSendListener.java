/*
 * A click clears SMSSend's sendInProgress flag; EnableSendListener sets it again.
 */
package com.RalsaRio.main;

import android.view.View;

class DisableSendListener implements View.OnClickListener {
	DisableSendListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		activity.sendInProgress = false;
	}

	final SMSSend activity;
}
