/*
 * Confirms removing a photo: it drops the activity's selectedPhoto from the static selectedPhotos
 * collection and tells the static adapter to redraw.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class RemovePhotoConfirmListener implements DialogInterface.OnClickListener {

	final ShareActivity activity;

	RemovePhotoConfirmListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ShareActivity.selectedPhotos.remove(activity.selectedPhoto);
		ShareActivity.photoAdapter.notifyDataSetChanged();
	}

}
