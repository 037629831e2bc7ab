package com.RalsaRio.main;

import android.view.View;

/**
 * Search button of the interest form: sends the form back to the list.
 */
class PeopleByInterestFormClickListener implements View.OnClickListener {
	final PeopleByInterestForm owner;

	PeopleByInterestFormClickListener(PeopleByInterestForm owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.submitSearch();
	}
}
