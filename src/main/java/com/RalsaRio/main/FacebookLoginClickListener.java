/*
 * Click handler that starts FacebookLoginActivity for a result under request code 3, with the
 * extra isMediaLogin set to false.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FacebookLoginClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	FacebookLoginClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity,
				FacebookLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isMediaLogin", false);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 3);
	}
}
