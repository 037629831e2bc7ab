package com.RalsaRio.mms;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of the extra (subject) input of sendPMM: keeps the subject block shown while the
 * input is.
 */
class ExtraTextWatcher implements TextWatcher {
	final sendPMM activity;

	ExtraTextWatcher(sendPMM activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.updateSubjectVisibility();
	}
}
