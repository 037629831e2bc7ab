package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.RalsaRio.quickaction.QuickActionMenu;

/**
 * Opens the profile of the talker picked in the quick menu.
 */
class OpenProfileListener2 implements View.OnClickListener {
	final TalkInboxnew inbox;
	final QuickActionMenu popup;

	OpenProfileListener2(TalkInboxnew inbox, QuickActionMenu popup) {
		this.inbox = inbox;
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
		CachedUser user = inbox.userCache.getUser(inbox.selectedUid);
		if (user != null && user.background != null) {
			Intent intent = new Intent(inbox, FFMUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			b.putString("uid", inbox.selectedUid);
			b.putString("unm", inbox.selectedName);
			b.putString("blog", "http://" + user.background + ".blog.example/");
			intent.putExtras(b);
			inbox.startActivity(intent);
		}
	}
}
