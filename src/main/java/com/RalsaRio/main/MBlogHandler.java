/*
 * Handler that passes each message whose arg1 is 1 to FriendListMBlog.loadLogoFromMessage and
 * ignores any other message.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class MBlogHandler extends Handler
{
    final FriendListMBlog owner;
    
    MBlogHandler(FriendListMBlog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        if (message.arg1 == 1)
        {
            owner.loadLogoFromMessage(message);
        }
    }
}
