/*
 * Dialog button handler that calls the activity's onLoginError() first, then cancels the dialog.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class LoginConfirmListener implements DialogInterface.OnClickListener
{final FacebookLoginActivity activity;
LoginConfirmListener(FacebookLoginActivity a)
{this.activity = a;}
public void onClick(DialogInterface dialog,int id)
{activity.onLoginError();
dialog.cancel();}
}
