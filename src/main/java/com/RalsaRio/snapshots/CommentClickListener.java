/*
 * Opens CommentPoster for one snapshot when its comment box is tapped, passing the snapshot's id
 * under the "snapshotid" extra.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CommentClickListener implements View.OnClickListener {

	final SnapshotFeedAdapter adapter;
	private final Snapshot snapshot;

	CommentClickListener(SnapshotFeedAdapter adapter, Snapshot snapshot) {
		this.adapter = adapter;
		this.snapshot = snapshot;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		Intent i = new Intent(adapter.context, CommentPoster.class);
		// REORDER_TO_FRONT moves a CommentPoster already in the task to the top instead of
		// stacking a second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putString("snapshotid", snapshot.getSnapshotId());
		i.putExtras(bundle);
		adapter.context.startActivity(i);
	}

}
