/*
 * Click handler that starts TwitterLoginActivity for a result under request code 5;
 * FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top instead of stacking
 * another copy.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.twitter.TwitterLoginActivity;

class TwitterLoginClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	TwitterLoginClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity,
				TwitterLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent, 5);
	}
}
