/*
 * Negative-button listener for the members screen's dialog; clicking it only cancels the dialog
 * and leaves the talk unchanged.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CreateGroupCancelListener implements DialogInterface.OnClickListener {
	final GroupTalkMembers members;

	CreateGroupCancelListener(GroupTalkMembers members) {
		this.members = members;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
