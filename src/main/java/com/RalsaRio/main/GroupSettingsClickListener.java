/*
 * Opens the Settings screen for the current talk with a "prefix" extra. The prefix is the group id
 * when one is set, so groupId 42 gives "42"; when groupId is -1 it is the topic id.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupSettingsClickListener implements View.OnClickListener {
	final GroupTalkMembers members;

	GroupSettingsClickListener(GroupTalkMembers members) {
		this.members = members;
	}

	public void onClick(View view) {
		String groupPrefix = "";
			if (members.groupId != -1)
				groupPrefix = String.valueOf(members.groupId);
			else
				groupPrefix = members.topicId;
		Intent intent = new Intent(members, Settings.class);
				Bundle bundle = new Bundle();
				bundle.putString("prefix", groupPrefix);
				
				intent.putExtras(bundle);

				members.startActivity(intent);
	}
}
