/*
 * Click listener that calls finish() on its FriendListMBlog owner each time the view it is
 * attached to is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener
{
    final FriendListMBlog owner;
    
    CloseClickListener2(FriendListMBlog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.finish();
    }

}
