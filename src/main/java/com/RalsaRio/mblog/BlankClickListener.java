/*
 * Click listener that holds the list activity and ignores every click it receives.
 */
package com.RalsaRio.mblog;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	BlankClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		// do nothing
	}
}
