package com.RalsaRio.main;

import android.view.View;

/**
 * A tap on a talker logo opens the quick menu of that talker.
 */
class ClickableImageListener3 implements View.OnClickListener {
	final TalkInboxnew inbox;

	ClickableImageListener3(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	public void onClick(View v) {
		inbox.showThreadMenu(v, (String) ((ClickableImage) v).getPayload());
	}
}
