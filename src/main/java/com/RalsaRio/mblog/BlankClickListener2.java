/*
 * Click listener that keeps a live-list reference but has an empty handler, so clicks have no
 * effect.
 */
package com.RalsaRio.mblog;

import android.view.View;

class BlankClickListener2
    implements View.OnClickListener
{
	final MBlogLiveList list;

	BlankClickListener2(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
    }
}
