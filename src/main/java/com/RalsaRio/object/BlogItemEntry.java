package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a blog album (picture, video or tone) as the album screens load and page it.
 * The album lists name its values in their own ways (also one-letter names); each name is its
 * own field. Names of one value (id, name, file, file URL, thumbnail, size, info, type,
 * description) travel through the Parcel as one, so the receiving screen reads
 * under any of them what the sending one wrote under one of them.
 */
public class BlogItemEntry implements Parcelable {

	public static final Parcelable.Creator<BlogItemEntry> CREATOR = new BlogItemEntryCreator();

	// Ids.
	public String a, id, itemId;
	// Names and text.
	public String f, name, title, itemName, caption, info, h, extraInfo, l, extraData, j, k;
	// Files and pictures.
	public String e, file, fileName, b, fileUrl, url, imageUrl, d, pictureUrl, thumbUrl, thumb, streamUrl;
	// Kind and size.
	public String i, type, g, size;
	// Counters.
	public String like, likes, comments, voters, timestamp, source;

	public BlogItemEntry() {
	}

	/**
	 * Reads the values in the order writeToParcel writes them; each synonym gets its group's value.
	 */
	public BlogItemEntry(Parcel in) {
		id = itemId = a = in.readString();
		name = title = itemName = f = in.readString();
		fileName = file = e = in.readString();
		fileUrl = url = b = in.readString();
		thumbUrl = thumb = pictureUrl = d = in.readString();
		size = g = in.readString();
		info = h = in.readString();
		type = i = in.readString();
		j = in.readString();
		k = in.readString();
		extraInfo = l = in.readString();
		caption = in.readString();
		extraData = in.readString();
		imageUrl = in.readString();
		streamUrl = in.readString();
		like = in.readString();
		likes = in.readString();
		comments = in.readString();
		voters = in.readString();
		timestamp = in.readString();
		source = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(BlogItem.first(id, itemId, a));
		dest.writeString(BlogItem.first(name, title, itemName, f));
		dest.writeString(BlogItem.first(fileName, file, e));
		dest.writeString(BlogItem.first(fileUrl, url, b));
		dest.writeString(BlogItem.first(thumbUrl, thumb, pictureUrl, d));
		dest.writeString(BlogItem.first(size, g));
		dest.writeString(BlogItem.first(info, h));
		dest.writeString(BlogItem.first(type, i));
		dest.writeString(j);
		dest.writeString(k);
		dest.writeString(BlogItem.first(extraInfo, l));
		dest.writeString(caption);
		dest.writeString(extraData);
		dest.writeString(imageUrl);
		dest.writeString(streamUrl);
		dest.writeString(like);
		dest.writeString(likes);
		dest.writeString(comments);
		dest.writeString(voters);
		dest.writeString(timestamp);
		dest.writeString(source);
	}
}
