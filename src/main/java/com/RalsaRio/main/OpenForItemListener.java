/*
 * Click handler that keeps a comment's cmtFor label and forItemId and passes both to the list's
 * openItem when tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class OpenForItemListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final String cmtFor;
	final String forItemId;
	OpenForItemListener(CommentAdapter adapterRef, String commentFor, String id) {
		adapter = adapterRef;
		cmtFor = commentFor;
		forItemId = id;
	}

	@Override
	public void onClick(View view) {
		adapter.list.openItem(cmtFor, forItemId);
	}
};
