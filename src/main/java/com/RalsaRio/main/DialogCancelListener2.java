/*
 * Dialog button handler that simply cancels the dialog whose button was pressed, whichever button
 * it was.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogCancelListener2 implements android.content.DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    dialog.cancel();
	}

    DialogCancelListener2(FFMFollowList list) {
        super();
        followList = list;
    }

    final FFMFollowList followList;
}
