/*
 * Handles a pick in the group popup by showing the group stream, type 2. It either reloads the
 * whole group or selects one friend list.
 */
package com.RalsaRio.mblog;

import android.view.View;

class GroupSelectListener implements View.OnClickListener {
    final MBlogList list;
    final com.RalsaRio.quickaction.MsgOptionsPopup quickAction;
    final String[] labels;

    GroupSelectListener(MBlogList list, com.RalsaRio.quickaction.MsgOptionsPopup quickAction, String[]labels) {
        this.list = list;
        this.quickAction = quickAction;
        this.labels = labels;
    }

    public void onClick(View v) {
        int position = quickAction.getPositionForView(v);
        quickAction.dismiss();
        // The title is always labels[0], whichever row was picked.
        list.streamTitle = labels[0];
        list.selectedListId = null;
        switch (position) {
            case 0:
                list.streamType = 2;
                list.reloadStatusList();
                break;
            default:
                // The first entry is the whole group, the rest are friend lists.
                list.streamType = 2;
                // Row 3, for example, selects friend list index 2; this branch does not call
                // reloadStatusList itself.
                list.selectFriendList(position - 1);
                break;
        }
    }
}
