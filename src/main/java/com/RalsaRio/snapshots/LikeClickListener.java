/*
 * Starts a LikeToggleTask for the row whose like icon was tapped. The icon's tag holds the row
 * view, and that view's tag holds its ViewHolder.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class LikeClickListener implements View.OnClickListener {

	final SnapshotFeedAdapter adapter;

	LikeClickListener(SnapshotFeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		View view = (View) v.getTag();
		ViewHolder holder = (ViewHolder) view.getTag();
		new LikeToggleTask(adapter).execute(holder);
	}

}
