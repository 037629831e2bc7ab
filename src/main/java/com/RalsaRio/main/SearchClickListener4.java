/*
 * Opens the activity's search by calling onSearchRequested on the list when tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class SearchClickListener4 implements View.OnClickListener {
	SearchClickListener4(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}

	final WallpaperList list;

	public void onClick(View v) {
		list.onSearchRequested();
	}
}
