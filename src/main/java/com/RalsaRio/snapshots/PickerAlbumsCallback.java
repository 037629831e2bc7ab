package com.RalsaRio.snapshots;

/**
 * Hands the Graph reply with the user's albums to the picker.
 */
class PickerAlbumsCallback implements com.facebook.am {
	final FBPhotoPickerActivity activity;

	PickerAlbumsCallback(FBPhotoPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.facebook.GraphResponse response) {
		activity.handleAlbums(response);
	}
}
