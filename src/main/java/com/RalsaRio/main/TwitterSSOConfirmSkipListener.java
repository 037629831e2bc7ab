/*
 * On click, calls openResetPasswordPage on the held TwitterSSOConfirmUser to show the reset page.
 */
package com.RalsaRio.main;

import android.view.View;

class TwitterSSOConfirmSkipListener implements View.OnClickListener {
	TwitterSSOConfirmUser user;
	TwitterSSOConfirmSkipListener(TwitterSSOConfirmUser user){
		this.user = user;
	}
  @Override
  public void onClick(View v)
  {
      user.openResetPasswordPage();
  }
}
