/*
 * Per-row cache for SnapshotFeedAdapter. getView fills these view references once when a row is
 * inflated, stores the holder as the row tag, and rebinds snapshot and position on every reuse.
 */
package com.RalsaRio.snapshots;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

	final SnapshotFeedAdapter adapter;
	Snapshot snapshot;
	ImageView userLogo, likeIcon, likeImage;
	TextView postTime, userName, caption, likeCount;
	LinearLayout commentGroup, commentBox;
	RelativeLayout imageDiv;
	int position;

	ViewHolder(SnapshotFeedAdapter adapter) {
		this.adapter = adapter;
	}
}
