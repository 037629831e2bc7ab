/*
 * Opens SnapshotPhotoPlayer when one of a snapshot's images is tapped. It passes the Snapshot as a
 * parcelable and the tapped image's index, then slides the new screen in.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.R;
import com.RalsaRio.main.SnapshotPhotoPlayer;

class SnapshotClickListener implements View.OnClickListener {

	final SnapshotFeedAdapter adapter;
	private final Snapshot snapshot;

	SnapshotClickListener(SnapshotFeedAdapter adapter, Snapshot snapshot) {
		this.adapter = adapter;
		this.snapshot = snapshot;
	}

	@Override
	public void onClick(View v) {
		// renderImages tags each image with its index in the snapshot's media list, so the third
		// image gives position 2.
		int position = (Integer) v.getTag();
		Intent i = new Intent(adapter.context, SnapshotPhotoPlayer.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", snapshot);
		bundle.putInt("pos", position);
		i.putExtras(bundle);
		adapter.context.startActivity(i);
		adapter.activity.overridePendingTransition(R.anim.slide_in,
				R.anim.slide_out);
	}
}
