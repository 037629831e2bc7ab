/*
 * Builds main-menu grid rows from the static ffmList.menuItems, inflating a fresh row on each call
 * and sizing it to a quarter of the grid's measured height. Each row gets the item's icon, label
 * and listener; the "messages" and "my" rows also hand their views to ffmList for later badge and
 * logo updates.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.quickaction.QuickActionItem;

import java.util.ArrayList;

public class FfmMenuAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	final ffmList list;

	public FfmMenuAdapter(ffmList list, Context context, int textViewResourceId,
			ArrayList items) {
		super(context, textViewResourceId, items);
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		String tag = null;

		// The position indexes the static list, not the adapter's own items.
		QuickActionItem item = (QuickActionItem) ffmList.menuItems.get(position);
		tag = item.getLabel();
		// The "my" item uses the logo layout; convertView is ignored, so each call inflates a new
		// row.
		if (tag!=null&&tag.equals("my")) {
			row = inflater.inflate(R.layout.ffm_main_logo, null);		
		} else {
			row = inflater.inflate(R.layout.ffm_main_item, null);	
		}
		// four rows fill the visible height of the menu
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
			list.menuGrid.getMeasuredHeight()/4));
		Drawable icon = ((QuickActionItem) ffmList.menuItems.get(position)).getIcon();
		OnClickListener listener = ((QuickActionItem) ffmList.menuItems.get(position)).getListener();
		ImageView imgIcon = (ImageView) row.findViewById(R.id.icon);
		TextView txtTitle = (TextView) row.findViewById(R.id.title);
		Button badge = (Button) row.findViewById(R.id.notif_num);		
		if (badge != null) {
			badge.setVisibility(View.GONE);
		}
		if (tag.equals("messages")) {
			// A total of "0" keeps the item's icon; any other value is shown on the badge, which
			// becomes clickable, and the new-message icon replaces the item's icon.
			if (!list.newMessageTotal.equals("0")) {
				badge.setText(list.newMessageTotal);
				badge.setVisibility(View.VISIBLE);			
				badge.setOnClickListener(listener);
				imgIcon.setImageDrawable(list.getResources().getDrawable(R.drawable.ic_menu_message_new));				
			} else {
				imgIcon.setImageDrawable(icon);
			}	
			list.messageCountButton = badge;
			list.messageIcon = imgIcon;
		} else if (tag.equals("my")) {
			// The logo image comes from loadUserLogo rather than from the item's icon.
			list.logoView = imgIcon;
			list.loadUserLogo(imgIcon);
		} else {
			imgIcon.setImageDrawable(icon);
		}
		txtTitle.setText(tag);
		row.setOnClickListener(listener);
		return row;
	}
}
