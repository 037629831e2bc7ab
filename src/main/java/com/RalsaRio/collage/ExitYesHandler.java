package com.RalsaRio.collage;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * "yes" in the exit question: closes the popup and leaves without saving.
 */
class ExitYesHandler implements View.OnClickListener {
	final GridActivity activity;
	final ChatOptionsPopup action;

	ExitYesHandler(GridActivity inActivity, ChatOptionsPopup qap) {
		activity = inActivity;
		action = qap;
	}

	@Override
	public void onClick(View v) {
		action.dismiss();
		activity.exitAllowed = true;
		activity.finish();
	}
}
