/*
 * Confirms removal of a selected photo. It removes the entry at the activity's removePhotoIndex
 * from selectedUris, then tells the shared static thumbnail adapter to redraw.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class RemovePhotoConfirmListener2 implements DialogInterface.OnClickListener {
	final UploadActivity activity;
	
	RemovePhotoConfirmListener2(UploadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.selectedUris.remove(activity.removePhotoIndex);
		UploadActivity.thumbnailAdapter.notifyDataSetChanged();
	}
}
