package com.RalsaRio.mms;

import android.text.style.ImageSpan;
import android.view.View;

import com.RalsaRio.object.ClickableIdSpan;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "yes" in the recipient menu of sendPMM: closes the menu and removes the recipient's chip, whose
 * spans cover start to end; the recipient watcher then drops the number.
 */
class RemoveRecipientListener implements View.OnClickListener {
	final sendPMM activity;
	final ChatOptionsPopup menu;
	final ImageSpan span;
	final ClickableIdSpan idSpan;
	final int start;
	final int end;

	RemoveRecipientListener(sendPMM activity, ChatOptionsPopup menu, ImageSpan span,
			ClickableIdSpan idSpan, int start, int end) {
		this.activity = activity;
		this.menu = menu;
		this.span = span;
		this.idSpan = idSpan;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onClick(View view) {
		menu.dismiss();
		activity.removeRecipientSpan(span, idSpan, start, end);
	}
}
