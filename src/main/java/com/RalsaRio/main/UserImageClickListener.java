/*
 * Opens the inbox thread menu for the user id stored as payload on the clicked ClickableImage; any
 * other view type fails the cast.
 */
package com.RalsaRio.main;

import android.view.View;

class UserImageClickListener implements View.OnClickListener {
	final TalkInbox inbox;

	UserImageClickListener(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	public void onClick(View v) {
		ClickableImage eview = (ClickableImage) v;
		String uid = (String) eview.getPayload();
		inbox.showThreadMenu(v, uid);
	}
}
