package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Picks friends for a new talk; the picked ones come back to onActivityResult.
 */
class EditButtonClickListener implements View.OnClickListener {
	final TalkInboxnew inbox;

	EditButtonClickListener(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	public void onClick(View v) {
		Intent intent = new Intent(inbox, GroupTalkFriendList.class);
		Bundle b = new Bundle();
		b.putString("user_id", inbox.userId);
		b.putString("hash_code", inbox.hashCode);
		b.putBoolean("refresh", true);
		b.putBoolean("online", true);
		b.putBoolean("uidlst", true);
		intent.putExtras(b);
		inbox.startActivityForResult(intent, TalkInboxnew.CODE_ADDGFGRIEND);
	}
}
