package com.RalsaRio.mms;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of the extra (subject) input of sendPMM: delete on an empty input hides it.
 */
class ExtraKeyListener implements View.OnKeyListener {
	final sendPMM activity;

	ExtraKeyListener(sendPMM activity) {
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
				&& activity.captionInput.length() == 0) {
			activity.hideExtraInput(true);
			return true;
		}
		return false;
	}
}
