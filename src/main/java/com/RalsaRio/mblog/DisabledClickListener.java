/*
 * Click listener that holds the list activity and does nothing when clicked.
 */
package com.RalsaRio.mblog;

import android.view.View;

class DisabledClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	DisabledClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		// do nothing
	}

}
