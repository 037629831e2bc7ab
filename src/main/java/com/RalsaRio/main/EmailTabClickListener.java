/*
 * Click handler for the email tab that shows the email login form, hides the phone form and marks
 * the email tab as focused, the reverse of PhoneTabClickListener.
 */
package com.RalsaRio.main;

import android.view.View;

class EmailTabClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	EmailTabClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		activity.emailLayout.setVisibility(View.VISIBLE);
		activity.phoneLayout.setVisibility(View.GONE);
		activity.mailLoginTab
				.setBackgroundResource(R.drawable.tab_btn_focused);
		activity.phoneLoginTab
				.setBackgroundResource(R.drawable.tab_btn_normal);
	}
}
