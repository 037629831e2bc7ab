/*
 * Forwards a tap on a grid row to the list's openItem, passing the row's position.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
	ItemClickListener2(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}

	final WallpaperList list;
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		list.openItem(position);
	}
}
