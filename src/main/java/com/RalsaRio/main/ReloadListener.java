/*
 * Click handler that passes the list's emoticonIcon, not the tapped view, to showActionMenu.
 */
package com.RalsaRio.main;

import android.view.View;

class ReloadListener implements View.OnClickListener {
	final BlogCommentList list;
	ReloadListener(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		list.showActionMenu(list.emoticonIcon);
	}
}
