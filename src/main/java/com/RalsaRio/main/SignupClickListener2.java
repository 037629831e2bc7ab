/*
 * Handles the signup screen's buttons. The inactive button does nothing, and the standard signup
 * button closes this screen and opens SignupActivity. Any other view submits the device id and
 * nickname.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class SignupClickListener2 implements View.OnClickListener {
	final PhoneSignupActivity activity;

	SignupClickListener2(PhoneSignupActivity p) {
		activity = p;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.inactiveButton)
			return;

		if (v == activity.standardSignupButton) {
			activity.finish();
			Intent ei = new Intent(activity.context, SignupActivity.class);
			activity.startActivity(ei);
		} else {
			String device_id = activity.deviceIdText.getText().toString();
			String nick_name = activity.nickNameText.getText().toString();
			// A nickname shorter than 4 characters shows an alert instead of signing up, and any
			// exception from signup is swallowed.
			if (nick_name.length() < 4) {
				activity.showAlertDlg("User name must be 4 characters or longer.");
			} else
				try {
					activity.signup(device_id, nick_name);
				} catch (Exception ex) {
				}
		}
	}
}
