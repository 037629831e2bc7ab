package com.RalsaRio.main;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final GroupTalkMembers members;

	SettingsClickListener(GroupTalkMembers members) {
		this.members = members;
	}

	public void onClick(View view) {
		// Flips edit mode. The grid and the click listeners read it to choose between sending a
		// request and showing member options.
		members.toggleEditMode();
	}
}
