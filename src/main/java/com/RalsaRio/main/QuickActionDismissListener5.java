/*
 * Dismisses the chat options popup when clicked; nothing else happens, so the click acts as a
 * plain close for the menu it was built with.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissListener5 implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final ChatOptionsPopup    menu;
    QuickActionDismissListener5(TalkInboxback inbox,ChatOptionsPopup menu)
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
