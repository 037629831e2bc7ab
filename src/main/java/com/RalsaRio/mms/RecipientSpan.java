package com.RalsaRio.mms;

import android.text.style.ImageSpan;
import android.view.View;

import com.RalsaRio.object.ClickableIdSpan;

/**
 * A recipient chip in the "to" field of sendPMM. A tap opens the menu that removes it, with its
 * position and text range.
 */
class RecipientSpan extends ClickableIdSpan {
	final sendPMM activity;
	final String name;
	final int index;
	final ImageSpan span;
	final int start;
	final int end;

	RecipientSpan(sendPMM activity, String name, int index, ImageSpan span, int start, int end) {
		this.activity = activity;
		this.name = name;
		this.index = index;
		this.span = span;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onClick(View view) {
		activity.showRecipientMenu(view, "Remove " + name, index, span, this, start, end);
	}
}
