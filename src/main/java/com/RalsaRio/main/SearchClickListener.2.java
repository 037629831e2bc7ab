package com.RalsaRio.main;

import android.view.View;

/**
 * Forwards any click to startSearch; the view that was clicked is ignored.
 */
class SearchClickListener implements View.OnClickListener {
	final PeopleByInterestList list;

	SearchClickListener(PeopleByInterestList pl) {
		list = pl;
	}

	@Override
	public void onClick(View v) {
		
		list.startSearch();

	}
}
