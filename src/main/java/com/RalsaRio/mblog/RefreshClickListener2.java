/*
 * A click asks the list activity to load the next page through loadMore.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
	final MBlogListPull pull;
	RefreshClickListener2(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		pull.loadMore();
	}
}
