/*
 * Reacts to a spinner choice by looking up the tag array for the list's itemType in categoryLists.
 * When the tag at the chosen position differs from the current one, it resets the paging state and
 * starts a fresh ItemListTask for that tag.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectListener implements AdapterView.OnItemSelectedListener {
	CategorySelectListener(WallpaperList wallpaper) {
		this.list = wallpaper;
	}

	final WallpaperList list;

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (list.itemType == null) {
			return;
		}
		String[] WPCategories = (String[]) WallpaperList.categoryLists.get(list.itemType);

		// A missing or empty array, or a position past its end, ignores the selection.
		if ((WPCategories != null) && (WPCategories.length > 0) && (position < WPCategories.length)) {
			String s = WPCategories[position];

			// Reselecting the current tag does nothing, so the grid is not reloaded needlessly.
			if ((s != null) && (!s.equals(list.selectedTag))) {
				list.grid.setSelection(0);
				list.selectedTag = s;
				// Zeroing the counts and clearing items and the adapterItems id set lets
				// ItemListTask rebuild the grid from nothing, using the new tag as searchKey.
				list.totalCount = Integer.valueOf(0);
				list.startOffset = Integer.valueOf(0);
				list.searchKey = list.selectedTag;

				list.items.clear();
				list.adapterItems.clear();
				list.fetchingLayout.setVisibility(View.VISIBLE);
				new ItemListTask(list).execute(new String[0]);
			}
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
