/*
 * Click listener that calls finishWithResult on its FriendListMBlog owner each time its view is
 * clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class MBlogActionListener implements View.OnClickListener
{
    final FriendListMBlog owner;
    
    MBlogActionListener(FriendListMBlog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.finishWithResult();
    }

}
