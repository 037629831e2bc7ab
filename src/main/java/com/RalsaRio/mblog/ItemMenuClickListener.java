/*
 * Builds a new MBlogItemPopup for the clicked view and shows it; the held live list is not used.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ItemMenuClickListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ItemMenuClickListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        new MBlogItemPopup(view).showPopup();
    }
}
