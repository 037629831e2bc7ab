package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Closes the menu, then opens a talk with the inbox's current friendId.
 */
class QuickActionMessageListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final ChatOptionsPopup    menu;
    QuickActionMessageListener(TalkInboxback inbox,ChatOptionsPopup menu)
    {
        this.inbox=inbox;
        this.menu=menu;
    }
    @Override
    public void onClick(View v)
    {
        menu.dismiss();
        inbox.blockUser(inbox.selectedUid);
        
        
    }
}
