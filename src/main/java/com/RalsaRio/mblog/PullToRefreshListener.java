/*
 * Reloads the live list's statuses whenever the pull-to-refresh list view asks for a refresh.
 */
package com.RalsaRio.mblog;

class PullToRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener
{
	final MBlogLiveList list;

	PullToRefreshListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

	@Override
	public void onRefresh() {
		list.reloadStatuses();
	}
}
