package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a blog album (picture, video or tone) as the album screens load and page it.
 * The album lists name its values in their own ways (also one-letter names); each name is its
 * own field, and every field travels through the Parcel.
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
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public BlogItemEntry(Parcel in) {
		a = in.readString();
		id = in.readString();
		itemId = in.readString();
		f = in.readString();
		name = in.readString();
		title = in.readString();
		itemName = in.readString();
		caption = in.readString();
		info = in.readString();
		h = in.readString();
		extraInfo = in.readString();
		l = in.readString();
		extraData = in.readString();
		j = in.readString();
		k = in.readString();
		e = in.readString();
		file = in.readString();
		fileName = in.readString();
		b = in.readString();
		fileUrl = in.readString();
		url = in.readString();
		imageUrl = in.readString();
		d = in.readString();
		pictureUrl = in.readString();
		thumbUrl = in.readString();
		thumb = in.readString();
		streamUrl = in.readString();
		i = in.readString();
		type = in.readString();
		g = in.readString();
		size = in.readString();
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
		dest.writeString(a);
		dest.writeString(id);
		dest.writeString(itemId);
		dest.writeString(f);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(itemName);
		dest.writeString(caption);
		dest.writeString(info);
		dest.writeString(h);
		dest.writeString(extraInfo);
		dest.writeString(l);
		dest.writeString(extraData);
		dest.writeString(j);
		dest.writeString(k);
		dest.writeString(e);
		dest.writeString(file);
		dest.writeString(fileName);
		dest.writeString(b);
		dest.writeString(fileUrl);
		dest.writeString(url);
		dest.writeString(imageUrl);
		dest.writeString(d);
		dest.writeString(pictureUrl);
		dest.writeString(thumbUrl);
		dest.writeString(thumb);
		dest.writeString(streamUrl);
		dest.writeString(i);
		dest.writeString(type);
		dest.writeString(g);
		dest.writeString(size);
		dest.writeString(like);
		dest.writeString(likes);
		dest.writeString(comments);
		dest.writeString(voters);
		dest.writeString(timestamp);
		dest.writeString(source);
	}
}
