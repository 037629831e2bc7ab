/*
 * Handles a choice in the recipient-source popup. It reads the tapped row's position, closes the
 * popup and clears the activity's listId before dispatching.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionChoiceListener implements View.OnClickListener {

    final MsgOptionsPopup itemPopup;
    final MBlogNew activity;

    QuickActionChoiceListener(MBlogNew activity, MsgOptionsPopup itemPopup){
        this.activity = activity;
        this.itemPopup = itemPopup;
    }

    @Override
    public void onClick(View v){
        final int p = itemPopup.getPositionForView(v);
        itemPopup.dismiss();
        // listId is cleared for every choice, including search and all users, so none of them
        // keeps a previously chosen list.
        activity.listId = null;
        // 0: search; 1: all users; otherwise a friend list
        switch(p){
            case 0:
                activity.toggleSearch();
                break;
            case 1:
                activity.openFriendList("all", activity.sessionDir, "");
                break;
            default:
                activity.selectFriendList(p);
                break;
        }
    }
}
