/*
 * Dialog button listener that only cancels the dialog; the friend list reference it stores is
 * never read here.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final GroupTalkFriendList friendList;

	CancelDialogListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
