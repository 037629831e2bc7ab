package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * The "yes" item of the inbox's "Block <name> ?" popup: closes the menu, then blocks the selected user.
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
