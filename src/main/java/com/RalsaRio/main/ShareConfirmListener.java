/*
 * Dialog button handler that calls the share screen's onLoginError() first, then cancels the
 * dialog.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ShareConfirmListener implements DialogInterface.OnClickListener
{final FacebookLoginShare share;
ShareConfirmListener(FacebookLoginShare s)
{this.share = s;}
public void onClick(DialogInterface dialog,int id)
{share.onLoginError();
dialog.cancel();}
}
