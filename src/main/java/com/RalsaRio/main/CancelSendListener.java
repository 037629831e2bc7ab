/*
 * A click finishes the SMSSend activity it was built with, closing the screen without sending.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelSendListener implements View.OnClickListener {
	CancelSendListener(SMSSend smssend) {
		super();
		activity = smssend;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	final SMSSend activity;
}
