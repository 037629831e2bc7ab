package com.RalsaRio.mblog;

class PullToRefreshListener implements com.markupartist.android.widget.a
{
	final MBlogLiveList list;

	PullToRefreshListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

	@Override
	public void a() {
		list.reloadStatuses();
	}
}
