package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Passes logo-loading messages to the friend list activity.
 */
class FriendListHandler5 extends Handler
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    FriendListHandler5(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }

    // messages with arg1 == 1 are handed to the activity
    @Override
    public void handleMessage(Message message)
    {
        // Only arg1 == 1 is handled; any other message is ignored.
        if (message.arg1 == 1)
        {
            owner.loadLogoFromMessage(message);
        }
    }
}
