package com.RalsaRio.main;

import android.view.View;

/**
 * Click handler that clears the pending media through Talk and then hides the attachment bar.
 */
class TalkCloseListener implements View.OnClickListener {
	final Talk talk;

	TalkCloseListener(Talk talk) {
		this.talk = talk;
	}

	@Override
	public void onClick(View view) {
		talk.clearPendingMedia();
		talk.attachmentLayout.setVisibility(View.GONE);
	}
}
