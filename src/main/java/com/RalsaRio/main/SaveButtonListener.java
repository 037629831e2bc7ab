package com.RalsaRio.main;

import android.view.View;

/**
 * The editor's save button: asks for the new file's name and kind.
 */
class SaveButtonListener implements View.OnClickListener {
	SaveButtonListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onSave();
	}

	final RingtoneMakerActivity activity;
}
