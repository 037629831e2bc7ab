package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * Cancel on the location notice: only closes the dialog.
 */
class PeopleByInterestFormCancelListener implements DialogInterface.OnClickListener {
	final PeopleByInterestForm owner;

	PeopleByInterestFormCancelListener(PeopleByInterestForm owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
