package com.RalsaRio.mblog;

class PullToRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener
{
	final MBlogLiveList list;

	PullToRefreshListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

	@Override
	public void onRefresh() {
		list.reloadStatuses();
	}
}
