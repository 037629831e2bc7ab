/*
 * Click handler that keeps a comment's nid and passes it to the list's openCommentWeb on tap.
 */
package com.RalsaRio.main;

import android.view.View;

class OpenMediaListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final String nid;
	OpenMediaListener(CommentAdapter adapterRef, String itemId) {
		adapter = adapterRef;
		nid = itemId;
	}

	@Override
	public void onClick(View view) {
		adapter.list.openCommentWeb(nid);
	}
};
