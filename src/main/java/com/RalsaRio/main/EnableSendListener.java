/*
 * A click sets SMSSend's sendInProgress flag, which DisableSendListener clears again.
 */
package com.RalsaRio.main;

import android.view.View;

class EnableSendListener implements View.OnClickListener {
	EnableSendListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		activity.sendInProgress = true;
	}

	final SMSSend activity;
}
