/*
 * Opens FFMFollowList with a type chosen from the list's state. In manage mode 1 the numeric
 * library key is the type, with the item user and item id added for type 5. In the tags library it
 * sends the search key with type 6. Otherwise it sends the library key, library name and any
 * section with type 7.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

class OptionsClickListener implements View.OnClickListener {
	OptionsClickListener(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}

	final WallpaperList list;

	public void onClick(View v) {
		Intent FollowList = new Intent(list.context, FFMFollowList.class);
		FollowList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();

		if (list.manageMode == 1) {

			// In this mode libraryKey must parse as an integer, or parseInt throws
			// NumberFormatException.
			if (Integer.parseInt(list.libraryKey) == 5) {
				extras.putString("item_uid", list.itemUserId);
				extras.putString("item_id", list.itemId);
			}
			extras.putInt("type", Integer.parseInt(list.libraryKey));
		} else if (list.libraryKey.equals(MediaLibrary.tagsKey)) {
			extras.putString("key", list.searchKey);
			extras.putInt("type", 6);
		} else {
			AppLog.logDebug("FFM", "calling followlist type=7");
			extras.putString("key", list.libraryKey);
			extras.putInt("type", 7);
			extras.putString("libname", list.libraryName);
			if (list.section != null) {
				AppLog.logDebug("FFM", "calling followlist sec="
						+ list.section);
				extras.putString("sec", list.section);
			}
		}
		FollowList.putExtras(extras);
		list.startActivity(FollowList);
	}
}
