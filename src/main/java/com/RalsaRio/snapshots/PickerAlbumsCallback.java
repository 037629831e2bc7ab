package com.RalsaRio.snapshots;

/**
 * Hands the Graph reply with the user's albums to the picker.
 */
class PickerAlbumsCallback implements com.facebook.GraphRequest.Callback {
	final FBPhotoPickerActivity activity;

	PickerAlbumsCallback(FBPhotoPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(com.facebook.GraphResponse response) {
		activity.handleAlbums(response);
	}
}
