/*
 * Plain holder for one friend entry's index, row, column, name, image and click listener, tied to
 * its friend list.
 */
package com.RalsaRio.main;

import android.view.View;

public class GFriendListItemHolder {

    final GFriendList friendList;

    Integer index;
    int row;
    int column;
    String name;
    ClickableImage image;
    View.OnClickListener listener;

    public GFriendListItemHolder(GFriendList a) {
        friendList = a;
    }
}
