/*
 * Click handler that starts GoogleLoginActivity for a result under request code 4, with no extras.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class GoogleLoginClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	GoogleLoginClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity,
				GoogleLoginActivity.class);
		activity.startActivityForResult(intent, 4);
	}
}
