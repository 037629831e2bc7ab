/*
 * Opens an MBlogItemPopup for the clicked view and builds a new popup on each click; the stored
 * activity is not used.
 */
package com.RalsaRio.mblog;

import android.view.View;

class CommentActionClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	CommentActionClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {		
		MBlogItemPopup action = new MBlogItemPopup(v);
		action.showPopup();
	}
}
