/*
 * Parcelable creator for the image manager's list parameter: createFromParcel builds one by
 * passing the parcel to its constructor, and newArray allocates a typed array of the requested
 * size with null slots.
 */
package com.RalsaRio.library;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageListParamCreator implements Parcelable.Creator {
    public ImageManager.ImageListParam create(Parcel parcel) {
        return new ImageManager.ImageListParam(parcel);
    }

    public ImageManager.ImageListParam[] newArrayOf(int size) {
        return new ImageManager.ImageListParam[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }
}
