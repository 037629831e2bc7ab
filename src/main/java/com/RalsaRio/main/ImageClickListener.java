/*
 * Handles a tap on a grid image. In manage modes 333 and 888 it opens the ImageHolder preview at
 * that position. Otherwise it starts WallPaperPhotoPlayer with the list's library, search and user
 * context, the tapped position, and the items or one page of them.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.RalsaRio.util.AppLog;

class ImageClickListener implements View.OnClickListener {
	ImageClickListener(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}

	final WallpaperList list;
	public void onClick(View v) {
		int i = list.grid.getPositionForView(v);

		if ((list.manageMode == 333) || (list.manageMode == 888)) {
			ImageHolder holder = new ImageHolder(list, v);
			holder.showItem(i);
		} else {
			Intent itemIntent = new Intent(list, WallPaperPhotoPlayer.class);
			itemIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle extras = new Bundle();
			extras.putInt("pos", i);
			extras.putString("library_key", list.libraryKey);
			extras.putString("library_name", list.libraryName);
			extras.putString("sec", list.section);
			extras.putString("index", list.searchIndex);
			extras.putString("key", list.searchKey);
			extras.putString("uid", list.userId);
			extras.putString("uname", list.userName);
			extras.putInt("wallpaper_num", list.totalCount);

			int start = 0;
			// A list of more than 30 items is sent as one page: loadPageItems fills pageItems
			// around the tap and returns the page's first index, which is passed as "start".
			// Shorter lists go whole, with start 0.
			if (list.items.size() > 30) {
				start = list.loadPageItems(i);
				itemIntent.putParcelableArrayListExtra("sslist",
						list.pageItems);
			} else {
				itemIntent.putParcelableArrayListExtra("sslist", list.items);
			}

			extras.putInt("start", start);
			itemIntent.putExtras(extras);
			// The tapped item is also sent on its own, taken from the full items list by its grid
			// position.
			itemIntent.putExtra("com.RalsaRio.object.BlogItem", (Parcelable) list.items.get(i));
			AppLog.logDebug("FFM", "onclick pos=" + i + ", start=" + start);
			list.startActivity(itemIntent);
		}
	}

}
