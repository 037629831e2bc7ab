/*
 * Shared by two screens. On the members screen a click toggles edit mode. On TalkInboxback it
 * opens Settings with the user's id, hash and name plus refresh flags, and expects the result
 * under request code 8.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final GroupTalkMembers members;
	final TalkInboxback inbox;

	SettingsClickListener(GroupTalkMembers members) {
		this.members = members;
		this.inbox = null;
	}

	SettingsClickListener(TalkInboxback inbox) {
		this.members = null;
		this.inbox = inbox;
	}

	public void onClick(View view) {
		if (inbox != null) {
			openSettings();
			return;
		}
		members.toggleEditMode();
	}

	private void openSettings() {
		Intent info = new Intent(inbox, Settings.class);
		Bundle b = new Bundle();
		b.putString("user_id", inbox.userId);
		b.putString("hash_code", inbox.userHash);
		b.putString("user_name", inbox.userName);
		b.putBoolean("refresh",true);
		b.putBoolean("online",true);
		b.putBoolean("uidlst",true);
		info.putExtras(b);
		inbox.startActivityForResult(info, 8);
	}
}
