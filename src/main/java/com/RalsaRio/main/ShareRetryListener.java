/*
 * Dialog button handler that restarts registration through registerWithServer(), then cancels the
 * dialog.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ShareRetryListener implements DialogInterface.OnClickListener
{final FacebookLoginShare share;
ShareRetryListener(FacebookLoginShare s)
{this.share = s;}
public void onClick(DialogInterface dialog,int id)
{share.registerWithServer();
dialog.cancel();}
}
