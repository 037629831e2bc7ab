/*
 * Opens a media manager for the album's item type: RT goes to the tone manager, VD to the video
 * manager, and any other type shows the photo menu with the clicked view. An exception ends the
 * click with no action.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.MediaManagerLauncher;

class MediaActionListener implements View.OnClickListener {
	MediaActionListener(BlogAlbum blogalbum) {
		super();
		album = blogalbum;
	}

	@Override
	public void onClick(View view) {
		try {
			MediaManagerLauncher mediamanagerlauncher = new MediaManagerLauncher(
					album.context);
			if (album.itemType.equals("RT"))
				mediamanagerlauncher.openToneManager(album.context);
			else if (album.itemType.equals("VD"))
				mediamanagerlauncher.openVideoManager(album.context);
			else
				mediamanagerlauncher.showPhotoMenu(view);
		} catch (Exception exception) {
		}
	}

	final BlogAlbum album;
}
