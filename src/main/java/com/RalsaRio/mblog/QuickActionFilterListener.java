/*
 * Applies the chosen filter from a popup menu, where texts and values are parallel arrays indexed
 * by menu position. The title and filter value are stored, the static listId is cleared, the list
 * is set to type 3, and then it reloads.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionFilterListener
    implements View.OnClickListener
{
	final MBlogLiveList list;
	final MsgOptionsPopup popup;
	final String[] texts;
	final String[] values;

	QuickActionFilterListener(MBlogLiveList liveList, MsgOptionsPopup menuPopup, String[] text,
			String[] val)
    {
		list = liveList;
		texts=text;
		values=val;
		popup=menuPopup;
    }

    @Override
    public void onClick(View view)
    {
        // Picking the third entry uses texts[2] as the title and values[2] as the filter, so both
        // arrays must be at least as long as the menu.
        int i = popup.getPositionForView(view);
        popup.dismiss();
        list.titleText = texts[i];
        list.liveTypeFilter = values[i];
        MBlogLiveList.listId = null;
        // Type 3 also makes ActionDispatchListener open the type menu on the next click.
        list.listType = 3;
        list.reloadStatuses();
    }
}
