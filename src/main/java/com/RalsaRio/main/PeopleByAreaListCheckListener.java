package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

/**
 * Row checkbox in invite mode: adds or removes the row's user from the selection and shows the
 * footer while anything is selected.
 */
class PeopleByAreaListCheckListener implements View.OnClickListener {
	final PeopleByAreaList list;

	PeopleByAreaListCheckListener(PeopleByAreaList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		String uid = list.userIds.get(list.list.getPositionForView(v));
		if (((CheckBox) v).isChecked()) {
			if (!list.selectedUserIds.contains(uid))
				list.selectedUserIds.add(uid);
		} else {
			list.selectedUserIds.remove(uid);
		}
		list.footerLayout.setVisibility(list.selectedUserIds.size() > 0 ? View.VISIBLE : View.GONE);
	}
}
