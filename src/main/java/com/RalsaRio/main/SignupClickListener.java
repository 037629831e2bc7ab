package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Sign-up button of LoginActivity: returns RESULT_OK with "free" = "YES", which tells the caller
 * to open SignupActivity, and closes the login screen.
 */
class SignupClickListener implements View.OnClickListener {
	final LoginActivity activity;

	SignupClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("free", "YES");
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
