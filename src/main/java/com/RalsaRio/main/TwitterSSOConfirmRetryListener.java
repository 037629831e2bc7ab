/*
 * On click, hands control to finishToProfile on the held TwitterSSOConfirmUser.
 */
package com.RalsaRio.main;

import android.view.View;

class TwitterSSOConfirmRetryListener implements View.OnClickListener {
	TwitterSSOConfirmUser user;
	TwitterSSOConfirmRetryListener(TwitterSSOConfirmUser user){
		this.user = user;
	}
  @Override
  public void onClick(View v)
  {
      user.finishToProfile();
  }
}
