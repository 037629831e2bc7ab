package com.RalsaRio.snapshots;

/**
 * One Facebook photo of the picker: its id, full-size and thumbnail addresses.
 */
public class PickerPhoto {
	private final String id;
	private final String photoUrl;
	private final String thumbnailUrl;

	public PickerPhoto(String id, String photoUrl, String thumbnailUrl) {
		this.id = id;
		this.photoUrl = photoUrl;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getId() {
		return id;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
