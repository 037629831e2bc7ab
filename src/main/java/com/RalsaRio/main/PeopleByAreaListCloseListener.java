package com.RalsaRio.main;

import android.view.View;

/**
 * Closes the list without calling setResult, so the caller gets the default RESULT_CANCELED.
 */
class PeopleByAreaListCloseListener implements View.OnClickListener {
	final PeopleByAreaList list;

	PeopleByAreaListCloseListener(PeopleByAreaList pl) {
		list = pl;
	}

	@Override
	public void onClick(View v) {
		list.finish();
	}
}
