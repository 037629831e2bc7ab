/*
 * Watches an SMS text field as it is edited. An optional send button is enabled only while there
 * is text. A "remaining / messages" label appears once the text is long enough to matter.
 */
package com.RalsaRio.popup.controls;

import android.content.Context;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SmsCounterWatcher implements TextWatcher {

	private TextView counterView;
	private Button sendButton;

	/**
	 * The context argument is not kept; without a button, only the counter is updated.
	 */
	public SmsCounterWatcher(Context ctx, TextView aCounterView) {
		counterView = aCounterView;
		sendButton = null;
	}

	public SmsCounterWatcher(Context ctx, TextView aCounterView, Button sendButton2) {
		counterView = aCounterView;
		sendButton = sendButton2;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public static void updateCounter(CharSequence s, TextView counterView, Button sendButton) {

		if (sendButton != null) {
			if (s.length() > 0) {
				sendButton.setEnabled(true);
			} else {
				sendButton.setEnabled(false);
			}

		}

		// Text under 50 characters hides the counter without computing segment lengths.
		if (s.length() < 50) {
			counterView.setVisibility(View.GONE);
		} else {
			// calculateLength returns the segment count at index 0 and the units left in the
			// current segment at index 2; false means 7-bit encoding is not forced.
			int[] results = SmsMessage.calculateLength(s, false);
			int messages = results[0];
			int remaining = results[2];

			// A result of 1 message with 60 remaining keeps the counter hidden, while 2 messages
			// with 150 remaining shows "150 / 2".
			if (messages <= 1 && remaining > 30) {
				counterView.setVisibility(View.GONE);
			} else {
				counterView.setText(remaining + " / " + messages);
				counterView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs on every edit, so the button state and the counter follow the text as it is typed.
		updateCounter(s, counterView, sendButton);

	}

}
