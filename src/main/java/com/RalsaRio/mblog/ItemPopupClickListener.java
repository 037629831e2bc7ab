/*
 * Builds a new BlogItemPopup for the clicked view and shows it; the held live list is not used.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ItemPopupClickListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ItemPopupClickListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        new BlogItemPopup(view).showPopup();
    }
}
