package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ChatRoom room;

	ListItemClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The row is the visible child at position less the first visible position, not v; its
		// holder's viewType picks the task key.
		v = parent.getChildAt(position - parent.getFirstVisiblePosition());
		ChatItemHolder holder = (ChatItemHolder) v.getTag();
		holder.rootView.setVisibility(View.VISIBLE);

		int index = holder.viewType;
		room.doTaskForKey(index);
	}
}
