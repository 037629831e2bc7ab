/*
 * Positive-button listener for the confirmation dialog; accepting it starts deleting the current
 * talk through the members screen.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CreateGroupOkListener implements DialogInterface.OnClickListener {
	final GroupTalkMembers members;

	CreateGroupOkListener(GroupTalkMembers members) {
		this.members = members;
	}
	public void onClick(DialogInterface dialog, int which){
		members.startDeleteTalk();
	}
 }
