/*
 * Click listener that holds the list activity and does nothing when clicked.
 */
package com.RalsaRio.mblog;

import android.view.View;

class IdleClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	IdleClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		// do nothing
	}
}
