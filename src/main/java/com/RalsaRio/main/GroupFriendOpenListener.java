/*
 * Opens GroupTalkFriendList for a result with request code 8, passing the inbox's user id and hash
 * code plus refresh, online and uidlst set true; the other inbox openers share the same code.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupFriendOpenListener implements View.OnClickListener {
	final TalkInbox inbox;

	GroupFriendOpenListener(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(inbox, GroupTalkFriendList.class);
		Bundle extras = new Bundle();
		extras.putString("user_id", inbox.userId);
		extras.putString("hash_code", inbox.userHashCode);
		extras.putBoolean("refresh", true);
		extras.putBoolean("online", true);
		extras.putBoolean("uidlst", true);
		intent.putExtras(extras);
		inbox.startActivityForResult(intent, 8);
	}
}
