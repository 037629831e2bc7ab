/*
 * Dialog button handler that restarts registration through registerWithServer(), then cancels the
 * dialog.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener
{final FacebookLoginActivity activity;
LoginRetryListener(FacebookLoginActivity a)
{this.activity = a;}
public void onClick(DialogInterface dialog,int id)
{activity.registerWithServer();
dialog.cancel();}
}
