/*
 * Opens Settings for a result with request code 8, passing the user id, hash code and user name,
 * with refresh, online and uidlst set true; the other inbox openers use the same code.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SettingsOpenListener implements View.OnClickListener {
	final TalkInbox inbox;

	SettingsOpenListener(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(inbox, Settings.class);
		Bundle extras = new Bundle();
		extras.putString("user_id", inbox.userId);
		extras.putString("hash_code", inbox.userHashCode);
		extras.putString("user_name", inbox.userName);
		extras.putBoolean("refresh", true);
		extras.putBoolean("online", true);
		extras.putBoolean("uidlst", true);
		intent.putExtras(extras);
		inbox.startActivityForResult(intent, 8);
	}
}
