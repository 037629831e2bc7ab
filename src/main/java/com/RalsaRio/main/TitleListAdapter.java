/*
 * Adapter listing ChatRoom.listTitles with one row per title, and it inflates a fresh row on every
 * call without reusing convertView. Each row's ChatItemHolder stores the position as viewType, the
 * key ListItemClickListener passes to doTaskForKey.
 */
package com.RalsaRio.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class TitleListAdapter extends BaseAdapter {
	final ChatRoom room;

	TitleListAdapter(ChatRoom room) {
		this.room = room;
	}

	@Override
	public int getCount() {
		return ChatRoom.listTitles.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers must use the holder's viewType for
		// the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View item_view = inflater.inflate(R.layout.listitem, null);
		TextView title = (TextView) item_view.findViewById(R.id.title);
		ChatItemHolder holder = new ChatItemHolder();

		title.setText(ChatRoom.listTitles[position]);
		holder.label = title;
		holder.viewType = position;
		holder.rootView = item_view.findViewById(R.id.selected);
		// The selected marker starts hidden and is shown when the row is clicked.
		holder.rootView.setVisibility(View.GONE);

		item_view.setTag(holder);
		return item_view;
	}
}
