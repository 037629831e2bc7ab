/*
 * Dialog button listener that calls finish on the friend list screen, whichever button or id
 * triggered it.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

	final GroupTalkFriendList friendList;

	FinishDialogListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(DialogInterface dialog, int id) {
		friendList.finish();
	}
}
