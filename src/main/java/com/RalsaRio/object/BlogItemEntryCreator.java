/*
 * Parcelable creator that rebuilds BlogItemEntry objects from a Parcel; both framework callbacks
 * just forward to the createEntry and createEntryArray helpers.
 */
package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogItemEntryCreator implements Parcelable.Creator<BlogItemEntry> {
	public BlogItemEntry createEntry(Parcel in) {
		return new BlogItemEntry(in);
	}
	
	public BlogItemEntry[] createEntryArray(int size) {
		return new BlogItemEntry[size];
	}

	@Override
	public BlogItemEntry createFromParcel(Parcel in) {
		return createEntry(in);
	}

	@Override
	public BlogItemEntry[] newArray(int size) {
		return createEntryArray(size);
	}
}
