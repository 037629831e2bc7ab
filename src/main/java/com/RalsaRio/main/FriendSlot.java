/*
 * Plain holder tying a friend's id, uid and avatar view to a grid row and column.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class FriendSlot
{
    public FriendSlot(MatchAdd matchadd)
    {
       super();
       owner = matchadd;
    }

    Integer friendId;
    String friendUid;
    ImageView avatar;
    int column;
    final MatchAdd owner;
    int row;
}
