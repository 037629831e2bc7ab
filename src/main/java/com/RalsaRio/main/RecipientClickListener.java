package com.RalsaRio.main;

import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.object.ClickableIdSpan;

/**
 * Tap on a recipient button of SMSSend (inline or in the overflow grid): finds that recipient's
 * chip in the editor and offers to remove it.
 */
class RecipientClickListener implements View.OnClickListener {
	final SMSSend activity;

	RecipientClickListener(SMSSend smssend) {
		activity = smssend;
	}

	@Override
	public void onClick(View view) {
		// The button shows the number; its index in recipientNumbers is the chip's position.
		String phone = ((TextView) view).getText().toString();
		int index = activity.recipientNumbers.indexOf(phone);
		if (index < 0) {
			return;
		}
		Editable text = activity.shareRecipients.getText();
		ClickableIdSpan[] spans = text.getSpans(0, text.length(), ClickableIdSpan.class);
		for (ClickableIdSpan span : spans) {
			if (span.getPosition() == index) {
				int start = text.getSpanStart(span);
				int end = text.getSpanEnd(span);
				ImageSpan[] images = text.getSpans(start, end, ImageSpan.class);
				activity.showRecipientMenu(view, "Remove " + phone, index,
						images.length > 0 ? images[0] : null, span, start, end);
				return;
			}
		}
	}
}
