/*
 * On click, closes the quick action popup first, then asks the inbox to show the thread options
 * anchored at the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class PopupDeleteClickListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final QuickActionMenu    popup;
    PopupDeleteClickListener(TalkInboxback inbox,QuickActionMenu popup)
    {
        this.inbox=inbox;
        this.popup=popup;
    }
    @Override
    public void onClick(View arg0)
    {
        popup.dismiss();
        inbox.showThreadOptions(arg0);
        
    }
}
