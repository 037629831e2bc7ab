/*
 * Maps the selected entry of a popup menu to a live-list type and reloads. The popup is dismissed
 * before any change, including for positions the switch does not handle.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionSelectListener
    implements View.OnClickListener
{
	final MBlogLiveList list;
	final MsgOptionsPopup popup;

	QuickActionSelectListener(MBlogLiveList liveList, MsgOptionsPopup menuPopup)
    {
		list = liveList;
		popup = menuPopup;
    }

    @Override
    public void onClick(View view)
    {
        int i = popup.getPositionForView(view);
        popup.dismiss();
        // Mapping from menu position to listType: 0 to 0, 1 to 6, 2 to 2, 3 to 4, 4 to 5, 5 to 1;
        // other positions change nothing.
        switch (i)
        {
        case 0:
            list.listType = 0;
            list.reloadStatuses();
            break;
        case 1:
            list.listType = 6;
            list.reloadStatuses();
            break;
        case 2:
            list.listType = 2;
            // For type 2, the friend-list menu is shown and the statuses are reloaded right away
            // in the same click.
            list.showFriendListMenu(view);
            list.reloadStatuses();
            break;
        case 3:
            list.listType = 4;
            list.reloadStatuses();
            break;
        case 4:
            list.listType = 5;
            list.reloadStatuses();
            break;
        case 5:
            list.listType = 1;
            // Position 5 targets the current user's own statuses, so currentUser must be non-null
            // here, or a NullPointerException is thrown.
            list.targetUserId = list.currentUser.userId;
            list.reloadStatuses();
            break;
        default:
            break;
        }
    }
}
