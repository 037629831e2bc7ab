/*
 * A click opens ChooseMobileActivity for a result, so the choice comes back to SMSSend tagged with
 * request code 1.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class ChooseMobileListener implements View.OnClickListener {
	ChooseMobileListener(SMSSend smssend) {
		super();
		this.activity = smssend;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ChooseMobileActivity.class);
		activity.startActivityForResult(intent, 1);
	}

	final SMSSend activity;
}
