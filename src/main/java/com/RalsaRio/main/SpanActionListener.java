/*
 * Acts on one recipient span from the chat options popup: closes the popup first, then asks
 * SMSSend to remove the given image span and recipient span over the stored start and end offsets.
 */
package com.RalsaRio.main;

import android.text.style.ImageSpan;
import android.view.View;

import com.RalsaRio.object.ClickableIdSpan;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class SpanActionListener implements View.OnClickListener {
	final SMSSend activity;
	final ChatOptionsPopup popup;
	final ImageSpan span;
	final ClickableIdSpan recipientSpan;
	final int start;
	final int end;

	SpanActionListener(SMSSend smssend, ChatOptionsPopup chatoptionspopup,
			ImageSpan imagespan, ClickableIdSpan clickableidspan, int i, int j) {
		super();
		activity = smssend;
		popup = chatoptionspopup;
		span = imagespan;
		recipientSpan = clickableidspan;
		start = i;
		end = j;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
		activity.removeRecipientSpan(span, recipientSpan, start, end);
	}
}
