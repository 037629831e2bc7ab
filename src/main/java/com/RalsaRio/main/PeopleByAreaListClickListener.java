package com.RalsaRio.main;

import android.view.View;

/**
 * Search icon: reopens the area form with the current search.
 */
class PeopleByAreaListClickListener implements View.OnClickListener {
	final PeopleByAreaList list;

	PeopleByAreaListClickListener(PeopleByAreaList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.startSearch();
	}
}
