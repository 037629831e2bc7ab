/*
 * Pull-to-refresh callback that reloads the whole list through the activity's reloadList.
 */
package com.RalsaRio.mblog;

class RefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
	final MBlogListPull pull;
	RefreshListener(MBlogListPull p) {
		pull = p;
	}	
	@Override
	public void onRefresh() {
		pull.reloadList();
	}
}
