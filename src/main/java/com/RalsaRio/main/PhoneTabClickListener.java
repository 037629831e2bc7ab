/*
 * Click handler for the phone tab that shows the phone login form, hides the email form and marks
 * the phone tab as focused, the reverse of EmailTabClickListener.
 */
package com.RalsaRio.main;

import android.view.View;

class PhoneTabClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	PhoneTabClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		activity.emailLayout.setVisibility(View.GONE);
		activity.phoneLayout.setVisibility(View.VISIBLE);
		activity.phoneLoginTab
				.setBackgroundResource(R.drawable.tab_btn_focused);
		activity.mailLoginTab
				.setBackgroundResource(R.drawable.tab_btn_normal);
	}
}
