/*
 * Plain holder for one thumbnail: its URL, id, target ImageView and size, plus the SnapshotsFeed
 * given at construction.
 */
package com.RalsaRio.snapshots;

import android.widget.ImageView;

public class ThumbnailInfo {

	final SnapshotsFeed feed;
	int width, height;
	String imageUrl;
	ImageView thumbView;
	Integer imageId;

	public ThumbnailInfo(SnapshotsFeed feed) {
	    this.feed = feed;
	}
}
