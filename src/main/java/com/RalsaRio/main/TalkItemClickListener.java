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
		// The option index is the list position of the tapped item.
		int op = position;
		talk.filterByTab(op);
	}

}
