/*
 * View click listener that closes the list screen by calling finish on it.
 */
package com.RalsaRio.main;

import android.view.View;

class FinishClickListener5 implements View.OnClickListener {
	final PeopleByInterestList list;

	FinishClickListener5(PeopleByInterestList pl) {
		list = pl;
	}

	@Override
	public void onClick(View v) {
		list.finish();
	}
}
