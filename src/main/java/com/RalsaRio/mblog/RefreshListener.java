package com.RalsaRio.mblog;

class RefreshListener implements com.markupartist.android.widget.a {
	final MBlogListPull pull;
	RefreshListener(MBlogListPull p) {
		pull = p;
	}	
	@Override
	public void a() {
		// Reloads from the start, unlike RefreshClickListener2, which calls loadMore.
		pull.reloadList();
	}
}
