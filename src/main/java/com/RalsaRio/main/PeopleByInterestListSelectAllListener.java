package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * Title checkbox: ticking selects every loaded user, unticking clears the selection.
 */
class PeopleByInterestListSelectAllListener implements View.OnClickListener {
	final PeopleByInterestList list;

	PeopleByInterestListSelectAllListener(PeopleByInterestList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.selectedUserIds = new ArrayList<String>();
		list.selectAllCheck = ((CheckBox) v).isChecked();
		if (list.selectAllCheck) {
			list.selectedUserIds.addAll(list.userIds);
			list.footerLayout.setVisibility(View.VISIBLE);
		} else {
			list.footerLayout.setVisibility(View.GONE);
		}
		list.adapter.notifyDataSetChanged();
	}
}
