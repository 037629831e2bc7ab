package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Settings tab of the inbox.
 */
class OpenSettingsListener2 implements View.OnClickListener {
	final TalkInboxnew inbox;

	OpenSettingsListener2(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	public void onClick(View v) {
		Intent intent = new Intent(inbox, Settings.class);
		Bundle b = new Bundle();
		b.putString("user_id", inbox.userId);
		b.putString("hash_code", inbox.hashCode);
		b.putString("user_name", inbox.userName);
		b.putBoolean("refresh", true);
		b.putBoolean("online", true);
		b.putBoolean("uidlst", true);
		intent.putExtras(b);
		inbox.startActivityForResult(intent, TalkInboxnew.CODE_ADDGFGRIEND);
	}
}
