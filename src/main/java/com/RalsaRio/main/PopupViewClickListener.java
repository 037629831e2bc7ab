/*
 * On click, dismisses the quick action popup, then has the inbox show its user actions anchored at
 * the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class PopupViewClickListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final QuickActionMenu    popup;
    PopupViewClickListener(TalkInboxback inbox,QuickActionMenu popup)
    {
        this.inbox=inbox;
        this.popup=popup;
    }
    @Override
    public void onClick(View arg0)
    {
        popup.dismiss();
        inbox.showUserActions(arg0);
    }
}
