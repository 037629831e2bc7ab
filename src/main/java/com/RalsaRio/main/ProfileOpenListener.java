/*
 * Closes the quick action menu, then opens the selected user's profile, bringing an existing
 * profile activity to the front through FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class ProfileOpenListener implements View.OnClickListener {
	final TalkInbox inbox;
	final QuickActionMenu quickAction;

	ProfileOpenListener(TalkInbox inbox, QuickActionMenu quickAction) {
		super();
		this.inbox = inbox;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		quickAction.dismiss();
		CachedUser user = inbox.appStateManager.getUser(inbox.selectedUid);
		// Nothing opens when the user isn't cached or has no background value, but the menu has
		// already been dismissed.
		if ((user == null) || (user.background == null)) return;

		String blogUrl = "http://" + user.background + ".blogs.example/";
		Intent intent = new Intent(inbox, FFMUserProfile.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		extras.putString("uid", inbox.selectedUid);
		extras.putString("unm", inbox.selectedName);
		extras.putString("blog", blogUrl);
		intent.putExtras(extras);
		inbox.startActivity(intent);
	}
}
