package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.RalsaRio.object.PMMItem;

import java.util.ArrayList;

/**
 * Row adapter of the PMM inbox (PMMList): one row per PMM id in pmmData, filled from the PMMItem
 * at the same position in pmmItems. A row shows the thumbnail, the message name, its caption and
 * note, the time and a checkbox that selects it for deletion.
 */
class PMMAdapter extends ArrayAdapter {
	final PMMList list;
	final int layoutId;
	final View.OnClickListener checkListener;

	PMMAdapter(PMMList list, Context context, int layoutId, ArrayList ids) {
		super(context, layoutId, ids);
		this.list = list;
		this.layoutId = layoutId;
		this.checkListener = new PMMCheckClickListener(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = list.getLayoutInflater().inflate(layoutId, parent, false);
		}
		if (position >= PMMList.pmmItems.size()) {
			return row;
		}
		PMMItem item = (PMMItem) PMMList.pmmItems.get(position);
		String id = (String) PMMList.pmmData.get(position);

		TextView name = (TextView) row.findViewById(R.id.pmmName);
		name.setText(item.description != null ? item.description : item.itemName);
		name.setOnClickListener(list.clickListener);
		TextView note = (TextView) row.findViewById(R.id.pmmNote);
		String text = item.author != null ? item.author : "";
		if (item.link != null && item.link.length() > 0) {
			text = text.length() > 0 ? text + "\n" + item.link : item.link;
		}
		note.setText(text);
		note.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		TextView time = (TextView) row.findViewById(R.id.pmmTime);
		time.setText(item.imageUrl != null ? item.imageUrl : "");

		// The box mirrors selectedIds, since a recycled row keeps the state of the row it showed.
		CheckBox box = (CheckBox) row.findViewById(R.id.checkBox);
		box.setChecked(list.selectedIds != null && list.selectedIds.contains(id));
		box.setOnClickListener(checkListener);

		// Tones have no picture; the others show the cached thumbnail and ask for it when it is
		// missing, unless the list is flinging (the scroll listener loads those when it stops).
		ClickableImage image = (ClickableImage) row.findViewById(R.id.itemImage);
		if ("RT".equals(item.itemType) || item.thumbUrl == null) {
			image.setImageResource("RT".equals(item.itemType) ? R.drawable.ic_menu_ringtone
					: android.R.drawable.ic_menu_gallery);
			image.setOnClickListener(list.imageListener);
		} else {
			list.imageLoader.displayImageWithClick(item.thumbUrl, image, 4,
					android.R.drawable.ic_menu_gallery, item.thumbUrl, list.imageListener);
			if (!list.loaded && !list.imageLoader.isCached(item.thumbUrl)) {
				list.loadImage(item.thumbUrl, item.thumbUrl, position);
			}
		}
		return row;
	}
}
