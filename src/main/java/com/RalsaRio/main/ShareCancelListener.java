/*
 * Dialog button handler for FacebookLoginShare that cancels its dialog and takes no other action.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener
{final FacebookLoginShare share;
ShareCancelListener(FacebookLoginShare s)
{this.share = s;}
public void onClick(DialogInterface dialog,int id)
{dialog.cancel();}
}
