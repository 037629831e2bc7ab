/*
 * Click listener that keeps a live-list reference but has an empty handler, so clicks have no
 * effect.
 */
package com.RalsaRio.mblog;

import android.view.View;

class NoopClickListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	NoopClickListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
    }
}
