/*
 * Lets Android rebuild StreamMediaItem objects from a Parcel. createFromParcel hands the Parcel to
 * StreamMediaItem's Parcel constructor, and newArray allocates a typed array of the given size,
 * each through its helper.
 */
package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

final class StreamMediaItemCreator implements Parcelable.Creator<StreamMediaItem> {
	public StreamMediaItem createStreamMediaItem(Parcel in) {
		return new StreamMediaItem(in);
	}

	public StreamMediaItem[] createStreamMediaItemArray(int size) {
		return new StreamMediaItem[size];
	}

	@Override
	public StreamMediaItem createFromParcel(Parcel source) {
		return createStreamMediaItem(source);
	}

	@Override
	public StreamMediaItem[] newArray(int size) {
		return createStreamMediaItemArray(size);
	}
}
