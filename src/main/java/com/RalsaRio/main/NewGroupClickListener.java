/*
 * Opens GroupTalkFriendList in add mode so more members can be picked, passing the account and
 * group id.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NewGroupClickListener implements View.OnClickListener {
	final GroupTalkMembers members;

	NewGroupClickListener(GroupTalkMembers members) {
		this.members = members;
	}

	public void onClick(View view) {
		Intent intent = new Intent(members, GroupTalkFriendList.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", GroupTalkFriendList.TYPE_ADD);
		StringBuffer ids = new StringBuffer();
		// Joins the current member ids with commas, for example "a,b,c", counting up to the size
		// of the names list, for the "members" extra.
		for (int i = 0; i < members.memberNames.size(); i++) {
			if (i == 0)
				ids.append((String) members.memberIds.get(i));
			else {
				ids.append(",");
				ids.append((String) members.memberIds.get(i));
			}
		}
		bundle.putString("members", ids.toString());
		bundle.putInt("gid", members.groupId);
		bundle.putString("user_id", members.account.userId);
		bundle.putString("hash_code", members.account.hashCode);
		bundle.putBoolean("refresh", true);
		bundle.putBoolean("online", true);
		bundle.putBoolean("uidlst", true);
		intent.putExtras(bundle);

		// It is started for a result with request code 0, and edit mode is reset right after the
		// launch rather than when the picker returns.
		members.startActivityForResult(intent, 0);
		members.resetEditMode();
	}
}
