package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable item of a media stream, recreated through StreamMediaItemCreator.
 */
public class StreamMediaItem implements Parcelable {

	public static final Parcelable.Creator<StreamMediaItem> CREATOR = new StreamMediaItemCreator();

	public StreamMediaItem() {
	}

	StreamMediaItem(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
