/*
 * Each click opens the filter menu through showFilterMenu, passing along the clicked view.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ViewActionClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	ViewActionClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		pull.showFilterMenu(v);
	}
}
