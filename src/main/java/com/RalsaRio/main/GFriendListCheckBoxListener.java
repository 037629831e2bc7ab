/*
 * Keeps a friend row's checkbox in step with the friend list's selection. Checking a friend adds
 * its key and nickname to selectedIds and selectedUsers and calls selectFriendAt; unchecking
 * removes both.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class GFriendListCheckBoxListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListCheckBoxListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        Integer index = friendList.myFriendList.getPositionForView(v);

        String key = friendList.friendList.get(index);
        CachedUser user = friendList.userCache.getUser(key);

        // Nothing happens without selectedIds. Checking an already selected key, or unchecking an
        // unselected one, is ignored, which keeps duplicates out.
        if (friendList.selectedIds != null && key != null) {

            if (((CheckBox) v).isChecked() && !friendList.selectedIds.contains(key)) {

                friendList.selectedIds.add(key);
                friendList.selectedUsers.add(user.nickname);

                friendList.selectFriendAt(index);

                ((CheckBox) v).setChecked(true);

            } else if (!((CheckBox) v).isChecked() && friendList.selectedIds.contains(key)) {

                friendList.selectedIds.remove(key);
                friendList.selectedUsers.remove(user.nickname);

                ((CheckBox) v).setChecked(false);
            }
        }
    }
}
