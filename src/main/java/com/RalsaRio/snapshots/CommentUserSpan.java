/*
 * Clickable span over a commenter's name that opens SnapshotsFeed for that comment's user, passing
 * the user id under the "uid" extra.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

class CommentUserSpan extends ClickableSpan {

	final SnapshotFeedAdapter adapter;
	final Comment comment;

	CommentUserSpan(SnapshotFeedAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;

	}

	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context, SnapshotsFeed.class);
		// REORDER_TO_FRONT reuses a SnapshotsFeed already in the task and moves it to the top
		// instead of adding another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putString("uid", comment.getUserId());
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}

}
