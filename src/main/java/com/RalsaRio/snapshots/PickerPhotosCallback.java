package com.RalsaRio.snapshots;

/**
 * Hands the Graph reply with one album's photos to the picker.
 */
class PickerPhotosCallback implements com.facebook.GraphRequest.Callback {
	final FBPhotoPickerActivity activity;
	final MediaBundle album;

	PickerPhotosCallback(FBPhotoPickerActivity activity, MediaBundle album) {
		this.activity = activity;
		this.album = album;
	}

	@Override
	public void onCompleted(com.facebook.GraphResponse response) {
		activity.handlePhotos(album, response);
	}
}
