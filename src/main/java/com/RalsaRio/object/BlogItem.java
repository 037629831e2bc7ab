package com.RalsaRio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blog item (picture, video, tone, post) as the lists, players and share screens pass it on.
 * Screens name its values in their own ways (also one-letter names); each name is its own field,
 * and every field travels through the Parcel, so what a screen writes it reads back under that name.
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
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public BlogItem(Parcel in) {
		id = in.readString();
		itemId = in.readString();
		b = in.readString();
		uid = in.readString();
		userId = in.readString();
		c = in.readString();
		ownerId = in.readString();
		itemOwner = in.readString();
		userName = in.readString();
		ownerName = in.readString();
		displayName = in.readString();
		aid = in.readString();
		itemHash = in.readString();
		title = in.readString();
		name = in.readString();
		itemName = in.readString();
		i = in.readString();
		d = in.readString();
		caption = in.readString();
		detail = in.readString();
		m = in.readString();
		info = in.readString();
		extraInfo = in.readString();
		r = in.readString();
		extraData = in.readString();
		imageDetail = in.readString();
		imageInfo = in.readString();
		tags = in.readString();
		search = in.readString();
		p = in.readString();
		privacy = in.readString();
		q = in.readString();
		type = in.readString();
		itemType = in.readString();
		n = in.readString();
		fileType = in.readString();
		mediaType = in.readString();
		category = in.readString();
		liveType = in.readString();
		toneType = in.readString();
		source = in.readString();
		fileExtension = in.readString();
		fileName = in.readString();
		j = in.readString();
		fileUrl = in.readString();
		e = in.readString();
		url = in.readString();
		imageUrl = in.readString();
		thumbUrl = in.readString();
		thumbnailUrl = in.readString();
		thumb = in.readString();
		g = in.readString();
		pictureUrl = in.readString();
		stillUrl = in.readString();
		fallbackThumbUrl = in.readString();
		streamUrl = in.readString();
		videoUrl = in.readString();
		size = in.readString();
		k = in.readString();
		fileSize = in.readString();
		sizeKb = in.readString();
		imageSize = in.readString();
		videoSize = in.readString();
		blog = in.readString();
		blogUrl = in.readString();
		blogHost = in.readString();
		o = in.readString();
		host = in.readString();
		baseUrl = in.readString();
		siteUrl = in.readString();
		topDomain = in.readString();
		pageUrl = in.readString();
		itemUrl = in.readString();
		itemLink = in.readString();
		iuiUrl = in.readString();
		h = in.readString();
		linkUrl = in.readString();
		link = in.readString();
		wapUrl = in.readString();
		shareUrl = in.readString();
		like = in.readString();
		likes = in.readString();
		comments = in.readString();
		voters = in.readString();
		timestamp = in.readString();
		enabledFlag = in.readString();
		shareable = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(itemId);
		dest.writeString(b);
		dest.writeString(uid);
		dest.writeString(userId);
		dest.writeString(c);
		dest.writeString(ownerId);
		dest.writeString(itemOwner);
		dest.writeString(userName);
		dest.writeString(ownerName);
		dest.writeString(displayName);
		dest.writeString(aid);
		dest.writeString(itemHash);
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(itemName);
		dest.writeString(i);
		dest.writeString(d);
		dest.writeString(caption);
		dest.writeString(detail);
		dest.writeString(m);
		dest.writeString(info);
		dest.writeString(extraInfo);
		dest.writeString(r);
		dest.writeString(extraData);
		dest.writeString(imageDetail);
		dest.writeString(imageInfo);
		dest.writeString(tags);
		dest.writeString(search);
		dest.writeString(p);
		dest.writeString(privacy);
		dest.writeString(q);
		dest.writeString(type);
		dest.writeString(itemType);
		dest.writeString(n);
		dest.writeString(fileType);
		dest.writeString(mediaType);
		dest.writeString(category);
		dest.writeString(liveType);
		dest.writeString(toneType);
		dest.writeString(source);
		dest.writeString(fileExtension);
		dest.writeString(fileName);
		dest.writeString(j);
		dest.writeString(fileUrl);
		dest.writeString(e);
		dest.writeString(url);
		dest.writeString(imageUrl);
		dest.writeString(thumbUrl);
		dest.writeString(thumbnailUrl);
		dest.writeString(thumb);
		dest.writeString(g);
		dest.writeString(pictureUrl);
		dest.writeString(stillUrl);
		dest.writeString(fallbackThumbUrl);
		dest.writeString(streamUrl);
		dest.writeString(videoUrl);
		dest.writeString(size);
		dest.writeString(k);
		dest.writeString(fileSize);
		dest.writeString(sizeKb);
		dest.writeString(imageSize);
		dest.writeString(videoSize);
		dest.writeString(blog);
		dest.writeString(blogUrl);
		dest.writeString(blogHost);
		dest.writeString(o);
		dest.writeString(host);
		dest.writeString(baseUrl);
		dest.writeString(siteUrl);
		dest.writeString(topDomain);
		dest.writeString(pageUrl);
		dest.writeString(itemUrl);
		dest.writeString(itemLink);
		dest.writeString(iuiUrl);
		dest.writeString(h);
		dest.writeString(linkUrl);
		dest.writeString(link);
		dest.writeString(wapUrl);
		dest.writeString(shareUrl);
		dest.writeString(like);
		dest.writeString(likes);
		dest.writeString(comments);
		dest.writeString(voters);
		dest.writeString(timestamp);
		dest.writeString(enabledFlag);
		dest.writeString(shareable);
	}
}
