package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * OK on the location notice: opens the people-near-me list.
 */
class LocationOkListener implements DialogInterface.OnClickListener {
	final PeopleByAreaForm owner;

	LocationOkListener(PeopleByAreaForm owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.openNearMe();
	}
}
