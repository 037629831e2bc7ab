package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * OK on the location notice: opens the people-near-me list.
 */
class PeopleByInterestFormOkListener implements DialogInterface.OnClickListener {
	final PeopleByInterestForm owner;

	PeopleByInterestFormOkListener(PeopleByInterestForm owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.openNearMe();
	}
}
