/*
 * Keeps SMSSend's parallel recipient lists in step with the recipient spans left in the text, and
 * records a typed separator. When an edit changes the span count, recipients whose index matches
 * no span position are dropped and the text is redrawn.
 */
package com.RalsaRio.main;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

import com.RalsaRio.object.ClickableIdSpan;

class RecipientTextWatcher implements TextWatcher {

	RecipientTextWatcher(SMSSend smssend) {
		spans = null;
		activity = smssend;
	}

	@Override
	public void afterTextChanged(Editable ed) {
		spans = ed.getSpans(0, ed.length(), ClickableIdSpan.class);
		if (spans != null && spans.length != activity.recipientNumbers.size()) {
			if (spans != null) {
				// Walks indices from the end so removing one does not shift those still to check;
				// with spans at positions 0 and 2 of three recipients, index 1 is removed from
				// both lists.
				for (int i = activity.recipientNumbers.size() - 1; i >= 0;
					 i--) {
					boolean isMember = false;
					ClickableIdSpan[] clickablespan = spans;
					int length = clickablespan.length;
					int counter = 0;

					do {
						if (counter >= length) {
							break;
						}
						if (clickablespan[counter].getPosition() == i) {
							isMember = true;
							break;
						}
						counter++;
					} while (true);
					if (!isMember) {
						activity.recipientNumbers.remove(i);
						activity.recipientNames.remove(i);
					}
				}

				activity.refreshRecipientText();
			}

			spans = null;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		spans = ((Spanned) s).getSpans(start, start +
				count, ClickableIdSpan.class);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only a single inserted character that replaces nothing can set the separator.
		if (before == 0 && count == 1) {
			char ch = s.charAt(start);
			if (ch == ',' || ch == ';') {
				activity.shareRecipients.separator = ch;
			}
		}
	}

	final SMSSend activity;
	private ClickableIdSpan[] spans;
}
