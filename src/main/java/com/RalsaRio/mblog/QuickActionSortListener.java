/*
 * Handles a choice from a popup menu whose first entry shows the default type-2 list and whose
 * later entries pick a friend list.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionSortListener
    implements View.OnClickListener
{
	final MBlogLiveList list;
	final MsgOptionsPopup popup;
	final String[] texts;

	QuickActionSortListener( MBlogLiveList liveList, MsgOptionsPopup menuPopup, String[] str)
	{
		list = liveList;
		popup = menuPopup;
		texts = str;
	}

    @Override
    public void onClick(View view)
    {
        int i = popup.getPositionForView(view);
        popup.dismiss();
        // The title is always texts[0], whichever entry was chosen; the static listId is cleared
        // before either branch runs.
        list.titleText = texts[0];
        MBlogLiveList.listId = null;
        switch (i)
        {
        case 0:
            list.listType = 2;
            list.reloadStatuses();
            break;
        default:
            // entries after the first one map to the friend lists
            list.listType = 2;
            // Menu position 3 selects friend list 2; this branch calls setFriendList and does not
            // call reloadStatuses itself.
            list.setFriendList(i - 1);
            break;
        }
    }
}
