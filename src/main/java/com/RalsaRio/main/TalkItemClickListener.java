package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class TalkItemClickListener implements AdapterView.OnItemClickListener {
	final Talk talk;

	TalkItemClickListener(Talk talk) {
		this.talk = talk;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The option index comes from the holder tagged on the child view at this index, not from
		// the list position itself.
		ListItemHolder ih = (ListItemHolder) talk.menuGroup.getChildAt(position).getTag();
		int op = ih.position;
		talk.filterByTab(op);
	}

}
