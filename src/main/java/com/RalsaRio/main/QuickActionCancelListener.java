/*
 * Closes the chat options popup on click and takes no other action, so the inbox and its selected
 * thread or user stay as they were.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionCancelListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final ChatOptionsPopup    menu;
    QuickActionCancelListener(TalkInboxback inbox,ChatOptionsPopup menu)
    {
        this.inbox=inbox;
        this.menu=menu;
    }
    @Override
    public void onClick(View v)
    {
        menu.dismiss();
    }
}
