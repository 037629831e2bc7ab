/*
 * Parcelable.Creator for Snapshot. createFromParcel rebuilds one Snapshot through its Parcel
 * constructor, and newArray makes an empty Snapshot array of the requested size, each through a
 * same-named helper.
 */
package com.RalsaRio.snapshots;

import android.os.Parcel;
import android.os.Parcelable;

final class SnapshotCreator implements Parcelable.Creator<Snapshot> {
	public Snapshot readSnapshot(Parcel in) {
	      return new Snapshot(in);
	    }

	    @Override
	    public Snapshot createFromParcel(Parcel in) {
	      return readSnapshot(in);
	    }

	    public Snapshot[] newSnapshotArray(int size) {
	      return new Snapshot[size];
	    }

	    @Override
	    public Snapshot[] newArray(int size) {
	      return newSnapshotArray(size);
	    }
}
