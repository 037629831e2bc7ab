package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BlogItem objects from a Parcel through BlogItem's Parcel constructor and allocates
 * BlogItem arrays. Both overrides delegate to the named helper methods.
 */
final class BlogItemCreator implements Parcelable.Creator<BlogItem> {
	public BlogItem createBlogItem(Parcel in) {
		return new BlogItem(in);
	}

	public BlogItem[] createBlogItemArray(int size) {
		return new BlogItem[size];
	}

	@Override
	public BlogItem createFromParcel(Parcel source) {
		return createBlogItem(source);
	}

	@Override
	public BlogItem[] newArray(int size) {
		return createBlogItemArray(size);
	}
}
