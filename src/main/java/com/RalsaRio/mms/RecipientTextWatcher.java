package com.RalsaRio.mms;

import android.text.Editable;
import android.text.TextWatcher;

import com.RalsaRio.object.ClickableIdSpan;

/**
 * Keeps phoneNumbers and recipientNames of sendPMM in step with the recipient chips left in the
 * "to" field: a deleted chip drops its recipient and the chips are drawn again.
 */
class RecipientTextWatcher implements TextWatcher {
	final sendPMM activity;

	RecipientTextWatcher(sendPMM activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A single typed comma or semicolon becomes the separator.
		if (before == 0 && count == 1) {
			char ch = s.charAt(start);
			if (ch == ',' || ch == ';') {
				activity.recipientsView.separator = ch;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable ed) {
		ClickableIdSpan[] spans = ed.getSpans(0, ed.length(), ClickableIdSpan.class);
		if (spans.length == activity.phoneNumbers.size()) {
			return;
		}
		// Walks the indexes from the end so a removal doesn't shift those still to check. An
		// index survives only if a chip still has that position.
		for (int i = activity.phoneNumbers.size() - 1; i >= 0; i--) {
			boolean kept = false;
			for (ClickableIdSpan span : spans) {
				if (span.getPosition() == i) {
					kept = true;
					break;
				}
			}
			if (!kept) {
				activity.phoneNumbers.remove(i);
				activity.recipientNames.remove(i);
			}
		}
		activity.showRecipientSpans();
	}
}
