/*
 * Opens the follow list, with type 8, for the album currently selected in BlogAlbum, and then
 * finishes that screen.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

class OpenFollowListClickListener implements View.OnClickListener {
	final BlogAlbum album;

	OpenFollowListClickListener(BlogAlbum album) {
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		AppLog.logDebug("FFM", "last selection was=" + album.selectedAlbumIndex);

		// albumIds and albumNames are read at the same index, so both lists must hold it. For
		// example, with 3 ids and 2 names, index 2 returns here.
		if (album.albumIds.size() <= album.selectedAlbumIndex
				|| album.albumNames.size() <= album.selectedAlbumIndex) {
			return;
		}

		// The chosen id and name are written into album fields before the null check, so they
		// change even when no activity starts.
		album.albumId = (String) album.albumIds.get(album.selectedAlbumIndex);
		album.pendingValue = (String) album.albumNames.get(album.selectedAlbumIndex);
		if (album.albumId != null && album.pendingValue != null) {
			Intent i = new Intent(album.context, FFMFollowList.class);
			// REORDER_TO_FRONT brings an existing FFMFollowList in the task to the front instead
			// of creating another.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle extras = new Bundle();
			AppLog.logDebug("FFM", "calling followlist type=8");
			extras.putInt("type", 8);
			extras.putString("item_id", album.albumId);
			extras.putString("item_uid", album.ownerId);
			extras.putString("key", album.pendingValue);
			extras.putString("libname", album.userName);
			i.putExtras(extras);
			album.startActivity(i);
			album.finish();
		}
	}
}
