/*
 * Turns typed start or end times, in seconds, into waveform pixel positions; only the field
 * holding focus is applied, and the display redraws after each valid value.
 */
package com.RalsaRio.main;

import android.text.Editable;
import android.text.TextWatcher;

class TimeEntryWatcher implements TextWatcher {
	TimeEntryWatcher(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.startTimeInput.hasFocus()) {
			try {
				activity.startPos = activity.waveform.secondsToPixels(Double
						.parseDouble(activity.startTimeInput.getText()
								.toString()));
				// Text that is not a number, such as an empty field or a lone minus sign, throws
				// before this line and leaves the position unchanged.
				activity.updateDisplay();
			} catch (NumberFormatException e) {
			}
		}

		if (activity.endTimeInput.hasFocus()) {
			try {
				activity.endPos = activity.waveform.secondsToPixels(Double
						.parseDouble(activity.endTimeInput.getText().toString()));
				activity.updateDisplay();
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final RingtoneMakerActivity activity;
}
