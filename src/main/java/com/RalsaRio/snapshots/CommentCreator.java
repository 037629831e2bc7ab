/*
 * Parcelable.Creator that rebuilds Comment objects from a Parcel; the untyped createFromParcel and
 * newArray delegate to the typed Comment methods.
 */
package com.RalsaRio.snapshots;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {
    public Comment createComment(Parcel parcel) {
         return new Comment(parcel);
    }

    /**
     * Returns an array of i empty slots for the Parcel framework to fill.
     */
    public Comment[] newCommentArray(int i) {
         return new Comment[i];
    }

    public Object createFromParcel(Parcel parcel) {
         return createComment(parcel);
    }

    public Object[] newArray(int i) {
         return newCommentArray(i);
    }
}
