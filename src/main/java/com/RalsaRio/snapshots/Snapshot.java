/*
 * Holds one feed post: its sender, message, media list, comments, likers and like state. It can be
 * written to a Parcel and rebuilt from one, with the Parcel constructor reading fields in exactly
 * the order writeToParcel writes them. copy builds an independent Snapshot with fresh list
 * objects, and clone returns the same result.
 */
package com.RalsaRio.snapshots;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Snapshot extends PositionHolder implements Parcelable
{
  /**
   * The framework looks up this static CREATOR field to rebuild instances from a parcel.
   */
  public static final Parcelable.Creator CREATOR = new SnapshotCreator();
  private String snapshotId;
  private String message;
  private ArrayList medias;
  private ArrayList comments;
  private String extra;
  private String logo;
  private String senderName;
  private String postTime;
  private String sender;
  private String likeCount;
  private ArrayList likers;
  private boolean liked;

  public Snapshot(Parcel parcel)
  {
    super(0);
    this.liked = false;
    this.snapshotId = parcel.readString();
    this.sender = parcel.readString();
    // Likers and medias are read with a null class loader, while comments are read with Comment's
    // loader so its objects can be rebuilt.
    this.likers = parcel.readArrayList(null);
    this.extra = parcel.readString();
    this.medias = parcel.readArrayList(null);
    this.message = parcel.readString();
    // The like flag travels as an int, and any non-zero value reads back as liked.
    int likedFlag = parcel.readInt();
    boolean isLiked = false;
    if (likedFlag != 0)
      isLiked = true;
    this.liked = isLiked;
    this.comments = parcel.readArrayList(Comment.class.getClassLoader());
    this.senderName = parcel.readString();
    this.logo = parcel.readString();
    this.postTime = parcel.readString();
    this.likeCount = parcel.readString();
  }

  /**
   * Argument order differs from both field and parcel order, so check each position when calling.
   */
  public Snapshot(String snapshotId, String sender, String senderName, String logo, ArrayList likers, String extra, ArrayList medias, String message, boolean liked, ArrayList comments, String postTime, String likeCount)
  {
    super(0);
    this.liked = false;
    this.sender = sender;
    this.likers = likers;
    this.extra = extra;
    this.medias = medias;
    this.message = message;
    this.liked = liked;
    this.comments = comments;
    this.senderName = senderName;
    this.logo = logo;
    this.postTime = postTime;
    this.snapshotId = snapshotId;
    this.likeCount = likeCount;
  }

  public void toggleLiked()
  {
    this.liked = (!this.liked);
  }

  public boolean isLiked()
  {
    return this.liked;
  }

  public String getSenderName()
  {
    return this.senderName;
  }

  @Override
  public Object clone()
  {
    // Returns a new Snapshot built by copy rather than a field-by-field Object.clone.
    return copy();
  }

  public String getMessage()
  {
    return this.message;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public ArrayList getMedias()
  {
    return this.medias;
  }

  public ArrayList getComments()
  {
    return this.comments;
  }

  public String getPostTime()
  {
    return this.postTime;
  }

  public String getLogo()
  {
    return this.logo;
  }

  public String getSnapshotId()
  {
    return this.snapshotId;
  }

  public String getLikeCount()
  {
    return this.likeCount;
  }

  /**
   * The three lists are cloned shallowly: a copy gets new list objects holding the same elements,
   * so adding to its list leaves the original alone. likers, medias and comments must all be
   * non-null here, because each one is cloned.
   */
  public Snapshot copy()
  {
    String idCopy = this.snapshotId;
    String senderCopy = this.sender;
    String senderNameCopy = this.senderName;
    String logoCopy = this.logo;
    ArrayList likersCopy = (ArrayList)this.likers.clone();
    String extraCopy = this.extra;
    ArrayList mediasCopy = (ArrayList)this.medias.clone();
    String messageCopy = this.message;
    boolean likedCopy = this.liked;
    ArrayList commentsCopy = (ArrayList)this.comments.clone();
    String postTimeCopy = this.postTime;
    String likeCountCopy = this.likeCount;
    return new Snapshot(idCopy, senderCopy, senderNameCopy, logoCopy, likersCopy, extraCopy, mediasCopy, messageCopy, likedCopy, commentsCopy, postTimeCopy, likeCountCopy);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // This order must match the Parcel constructor read for read; reordering either side misreads
    // every later field.
    parcel.writeString(this.snapshotId);
    parcel.writeString(this.sender);
    parcel.writeList(this.likers);
    parcel.writeString(this.extra);
    parcel.writeList(this.medias);
    parcel.writeString(this.message);
    // Written as 1 or 0 because the constructor reads the flag back as an int.
    if (this.liked)
      parcel.writeInt(1);
    else
      parcel.writeInt(0);
    parcel.writeList(this.comments);
    parcel.writeString(this.senderName);
    parcel.writeString(this.logo);
    parcel.writeString(this.postTime);
    parcel.writeString(this.likeCount);
  }
}
