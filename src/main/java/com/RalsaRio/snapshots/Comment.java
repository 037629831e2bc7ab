package com.RalsaRio.snapshots;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a snapshot: who wrote it, their logo, the snapshot it belongs to, its text and
 * time. Travels inside Snapshot's parcel; the Parcel constructor reads in writeToParcel's order.
 */
public class Comment implements Parcelable {

	public static final Parcelable.Creator CREATOR = new CommentCreator();

	private String posterName;
	private String posterId;
	private String logo;
	private String snapshotId;
	private String text;
	private String postTime;

	public Comment(String posterName, String posterId, String logo, String snapshotId, String text, String postTime) {
		this.posterName = posterName;
		this.posterId = posterId;
		this.logo = logo;
		this.snapshotId = snapshotId;
		this.text = text;
		this.postTime = postTime;
	}

	public Comment(Parcel parcel) {
		this.posterName = parcel.readString();
		this.posterId = parcel.readString();
		this.logo = parcel.readString();
		this.snapshotId = parcel.readString();
		this.text = parcel.readString();
		this.postTime = parcel.readString();
	}

	/** The commenter's display name. */
	public String getUserName() {
		return posterName;
	}

	/** The commenter's user id. */
	public String getUserId() {
		return posterId;
	}

	public String getText() {
		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(posterName);
		parcel.writeString(posterId);
		parcel.writeString(logo);
		parcel.writeString(snapshotId);
		parcel.writeString(text);
		parcel.writeString(postTime);
	}
}
