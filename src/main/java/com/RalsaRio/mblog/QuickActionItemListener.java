/*
 * Maps a pick in the stream popup to a stream type and reloads the list. Rows 0 to 5 give types 0,
 * 6, 2, 4, 5 and 1.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionItemListener implements View.OnClickListener {
    final MBlogList list;
    final MsgOptionsPopup quickAction;

    QuickActionItemListener(MBlogList list, com.RalsaRio.quickaction.MsgOptionsPopup quickAction) {
        this.list = list;
        this.quickAction = quickAction;
    }

    public void onClick(View v) {
        int position = quickAction.getPositionForView(v);
        // The popup closes before any reload; a row outside 0 to 5 only closes it.
        quickAction.dismiss();
        switch (position) {
            case 0:
                list.streamType = 0;
                list.reloadStatusList();
                break;
            case 1:
                list.streamType = 6;
                list.reloadStatusList();
                break;
            case 2:
                list.streamType = 2;
                // Row 2 shows the friend list menu anchored at the picked row and also reloads the
                // group stream.
                list.showFriendListMenu(v);
                list.reloadStatusList();
                break;
            case 3:
                list.streamType = 4;
                list.reloadStatusList();
                break;
            case 4:
                list.streamType = 5;
                list.reloadStatusList();
                break;
            case 5:
                list.streamType = 1;
                // Row 5 points the user stream at the signed-in user's own id.
                list.selectedUserId = list.currentUser.userId;
                list.reloadStatusList();
                break;
        }
    }
}
