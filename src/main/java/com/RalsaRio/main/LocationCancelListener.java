package com.RalsaRio.main;

import android.content.DialogInterface;

/**
 * Cancel on the location notice: only closes the dialog.
 */
class LocationCancelListener implements DialogInterface.OnClickListener {
	final PeopleByAreaForm owner;

	LocationCancelListener(PeopleByAreaForm owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
