/*
 * Ignores dialog button clicks: onClick has an empty body, and the held user is never read.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class TwitterSSOConfirmDialogListener implements DialogInterface.OnClickListener {
	TwitterSSOConfirmUser user;
	TwitterSSOConfirmDialogListener(TwitterSSOConfirmUser user){
		this.user = user;
	}
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
