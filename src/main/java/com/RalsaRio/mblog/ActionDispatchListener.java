/*
 * Chooses which popup menu the live list opens on click, based on the list's current listType.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ActionDispatchListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ActionDispatchListener( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        // Type 3 is the value QuickActionFilterListener sets; every other type opens the filter
        // menu instead.
        if (list.listType == 3)
            list.showTypeMenu(view);
        else
            list.showFilterMenu(view);
    }
}
