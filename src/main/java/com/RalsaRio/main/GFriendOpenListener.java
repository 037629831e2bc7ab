/*
 * Opens GFriendList for a result with request code 8, passing the inbox's user id and hash code
 * plus three flags set true; the other inbox openers use the same code 8, so results can't be told
 * apart by the code alone.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GFriendOpenListener implements View.OnClickListener {
	final TalkInbox inbox;

	GFriendOpenListener(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(inbox, GFriendList.class);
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
