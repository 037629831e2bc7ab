/*
 * Closes the chat options menu, then asks the inbox to delete the thread chosen by the earlier
 * long press.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Deletes inbox.selectedTag, which ThreadLongClickListener stores before the menu is shown.
 */
class QuickActionRemoveListener2 implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final ChatOptionsPopup    menu;
    QuickActionRemoveListener2(TalkInboxback inbox,ChatOptionsPopup menu)
    {
        this.inbox=inbox;
        this.menu=menu;
    }
    @Override
    public void onClick(View v)
    {
        // Dismissed before the delete call, so the menu is closed even if deleteThread throws.
        menu.dismiss();
        inbox.deleteThread(inbox.selectedTag);
        
    }
}
