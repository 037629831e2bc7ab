/*
 * Asks for confirmation before a talk is deleted, by showing the members screen's confirm dialog
 * with a fixed prompt.
 */
package com.RalsaRio.main;

import android.view.View;

class DeleteGroupClickListener implements View.OnClickListener {
	final GroupTalkMembers members;

	DeleteGroupClickListener(GroupTalkMembers members) {
		this.members = members;
	}
	public void onClick(View view) {
		members.createConfirmDialog("Confirm deleting this talk").show();
	}
}
