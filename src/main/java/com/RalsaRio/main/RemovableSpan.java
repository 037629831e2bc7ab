/*
 * A tappable recipient span that opens SMSSend's recipient menu labelled Remove plus its text,
 * passing its position, image span, itself and its start and end offsets.
 */
package com.RalsaRio.main;

import android.text.style.ImageSpan;
import android.view.View;

import com.RalsaRio.object.ClickableIdSpan;

class RemovableSpan extends ClickableIdSpan {
	final SMSSend activity;
	final String text;
	final int position2;
	final ImageSpan span;
	final int start;
	final int end;

	RemovableSpan(SMSSend smssend, String s, int i, ImageSpan imagespan,
			int j, int k) {
		super();
		activity = smssend;
		text = s;
		position2 = i;
		span = imagespan;
		start = j;
		end = k;
	}

	@Override
	public void onClick(View view) {
		activity.showRecipientMenu(view, "Remove " + text, position2, span, this, start,
				end);
	}
}
