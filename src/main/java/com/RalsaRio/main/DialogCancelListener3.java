/*
 * Dialog button handler that cancels its dialog and takes no other action.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnClickListener
{final FacebookLoginActivity activity;
DialogCancelListener3(FacebookLoginActivity a)
{this.activity = a;}
public void onClick(DialogInterface dialog,int id)
{dialog.cancel();}
}
