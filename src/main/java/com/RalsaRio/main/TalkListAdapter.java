/*
 * Shows each name in the static Talk.menuGroupNames as one row. TalkItemClickListener passes a
 * tapped row's position to talk.filterByTab.
 */
package com.RalsaRio.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Fixed option list backed by Talk.menuGroupNames. getItem always returns null and getItemId always
 * returns 0.
 */
class TalkListAdapter extends BaseAdapter {
	final Talk talk;

	TalkListAdapter(Talk talk) {
		super();
		this.talk = talk;
	}

	@Override
	public int getCount() {
		return Talk.menuGroupNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// convertView is ignored, so every call inflates a new row and creates a new holder.
		View selection = inflater.inflate(R.layout.listitem, null);
		TextView tv = (TextView) selection.findViewById(R.id.title);
		ListItemHolder ih = new ListItemHolder();
		tv.setText(Talk.menuGroupNames[position]);
		ih.textView = tv;
		ih.itemView = selection.findViewById(R.id.selected);
		// The selection marker starts hidden. The holder is stored as the row's tag so its text
		// and marker can be reached from the row.
		ih.itemView.setVisibility(View.GONE);
		selection.setTag(ih);
		return selection;
	}

}
