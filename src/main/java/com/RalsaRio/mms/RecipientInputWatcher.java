package com.RalsaRio.mms;

import android.text.Editable;
import android.text.TextWatcher;

import com.RalsaRio.object.ClickableIdSpan;

/**
 * Turns a phone number typed into the "to" field of sendPMM into a recipient once a separator
 * (',' or ';') follows it: the typed text is added to phoneNumbers and recipientNames and the
 * chips are drawn again.
 */
class RecipientInputWatcher implements TextWatcher {
	final sendPMM activity;
	private boolean separatorTyped;

	RecipientInputWatcher(sendPMM activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		separatorTyped = false;
		if (before == 0 && count == 1) {
			char ch = s.charAt(start);
			separatorTyped = (ch == ',' || ch == ';');
		}
	}

	@Override
	public void afterTextChanged(Editable ed) {
		if (!separatorTyped) {
			return;
		}
		separatorTyped = false;
		// The typed text is what follows the last chip.
		int from = 0;
		ClickableIdSpan[] spans = ed.getSpans(0, ed.length(), ClickableIdSpan.class);
		for (ClickableIdSpan span : spans) {
			from = Math.max(from, ed.getSpanEnd(span));
		}
		String typed = ed.subSequence(from, ed.length()).toString();
		String number = activity.digitsOnly(typed);
		if (number.length() > 0) {
			activity.phoneNumbers.add(number);
			activity.recipientNames.add(number);
			activity.showRecipientSpans();
		}
	}
}
