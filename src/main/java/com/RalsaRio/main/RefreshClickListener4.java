package com.RalsaRio.main;

import android.view.View;

/**
 * Rebuilds the friend list through createFriendList when clicked.
 */
class RefreshClickListener4 implements View.OnClickListener
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    RefreshClickListener4(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.createFriendList();
    }
}
