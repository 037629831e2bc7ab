package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blog item (picture, video, tone, post) as the lists, players and share screens pass it on.
 * Screens name its values in their own ways (also one-letter names); each name is its own field.
 * Names of one value (item id, owner id, blog, thumbnail, title, item name, type, file,
 * size, detail, description, search flag, privacy, image, page, owner name) travel through the
 * Parcel as one: the receiving screen reads under any of them what the sending one wrote under
 * one of them.
 */
public class BlogItem implements Parcelable {

	public static final Parcelable.Creator<BlogItem> CREATOR = new BlogItemCreator();

	// Identity: item id, owner id and name.
	public String id, itemId, b, uid, userId, c, ownerId, itemOwner, userName, ownerName, displayName, aid, itemHash;
	// Titles and text.
	public String title, name, itemName, i, d, caption, detail, m, info, extraInfo, r, extraData, imageDetail, imageInfo, tags, search, p, privacy, q;
	// Kind of item.
	public String type, itemType, n, fileType, mediaType, category, liveType, toneType, source, fileExtension;
	// Files and pictures.
	public String fileName, j, fileUrl, e, url, imageUrl, thumbUrl, thumbnailUrl, thumb, g, pictureUrl, stillUrl, fallbackThumbUrl, streamUrl, videoUrl;
	// Sizes.
	public String size, k, fileSize, sizeKb, imageSize, videoSize;
	// Pages and hosts.
	public String blog, blogUrl, blogHost, o, host, baseUrl, siteUrl, topDomain, pageUrl, itemUrl, itemLink, iuiUrl, h, linkUrl, link, wapUrl, shareUrl;
	// Counters and flags.
	public String like, likes, comments, voters, timestamp, enabledFlag, shareable;

	public BlogItem() {
	}

	/**
	 * Reads the values in the order writeToParcel writes them; each synonym gets its group's value.
	 */
	public BlogItem(Parcel in) {
		itemId = id = b = in.readString();
		userId = uid = c = ownerId = in.readString();
		blogUrl = blog = baseUrl = siteUrl = blogHost = host = o = itemOwner = in.readString();
		thumbUrl = thumb = thumbnailUrl = pictureUrl = g = in.readString();
		title = d = in.readString();
		itemName = name = i = in.readString();
		itemType = type = n = in.readString();
		fileName = j = in.readString();
		size = fileSize = sizeKb = imageSize = videoSize = k = in.readString();
		detail = imageDetail = imageInfo = m = in.readString();
		extraInfo = r = in.readString();
		search = enabledFlag = shareable = p = in.readString();
		privacy = q = in.readString();
		imageUrl = e = in.readString();
		pageUrl = iuiUrl = itemUrl = itemLink = linkUrl = wapUrl = link = h = in.readString();
		userName = ownerName = in.readString();
		displayName = in.readString();
		aid = in.readString();
		itemHash = in.readString();
		caption = in.readString();
		info = in.readString();
		extraData = in.readString();
		tags = in.readString();
		fileType = in.readString();
		mediaType = in.readString();
		category = in.readString();
		liveType = in.readString();
		toneType = in.readString();
		source = in.readString();
		fileExtension = in.readString();
		fileUrl = in.readString();
		url = in.readString();
		stillUrl = in.readString();
		fallbackThumbUrl = in.readString();
		streamUrl = in.readString();
		videoUrl = in.readString();
		topDomain = in.readString();
		shareUrl = in.readString();
		like = in.readString();
		likes = in.readString();
		comments = in.readString();
		voters = in.readString();
		timestamp = in.readString();
	}

	/**
	 * The first of the values that is set, or null.
	 */
	static String first(String... values) {
		for (String value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(first(itemId, id, b));
		dest.writeString(first(userId, uid, c, ownerId));
		dest.writeString(first(blogUrl, blog, baseUrl, siteUrl, blogHost, host, o, itemOwner));
		dest.writeString(first(thumbUrl, thumb, thumbnailUrl, pictureUrl, g));
		dest.writeString(first(title, d));
		dest.writeString(first(itemName, name, i));
		dest.writeString(first(itemType, type, n));
		dest.writeString(first(fileName, j));
		dest.writeString(first(size, fileSize, sizeKb, imageSize, videoSize, k));
		dest.writeString(first(detail, imageDetail, imageInfo, m));
		dest.writeString(first(extraInfo, r));
		dest.writeString(first(search, enabledFlag, shareable, p));
		dest.writeString(first(privacy, q));
		dest.writeString(first(imageUrl, e));
		dest.writeString(first(pageUrl, iuiUrl, itemUrl, itemLink, linkUrl, wapUrl, link, h));
		dest.writeString(first(userName, ownerName));
		dest.writeString(displayName);
		dest.writeString(aid);
		dest.writeString(itemHash);
		dest.writeString(caption);
		dest.writeString(info);
		dest.writeString(extraData);
		dest.writeString(tags);
		dest.writeString(fileType);
		dest.writeString(mediaType);
		dest.writeString(category);
		dest.writeString(liveType);
		dest.writeString(toneType);
		dest.writeString(source);
		dest.writeString(fileExtension);
		dest.writeString(fileUrl);
		dest.writeString(url);
		dest.writeString(stillUrl);
		dest.writeString(fallbackThumbUrl);
		dest.writeString(streamUrl);
		dest.writeString(videoUrl);
		dest.writeString(topDomain);
		dest.writeString(shareUrl);
		dest.writeString(like);
		dest.writeString(likes);
		dest.writeString(comments);
		dest.writeString(voters);
		dest.writeString(timestamp);
	}
}
