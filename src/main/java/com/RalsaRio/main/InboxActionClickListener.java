package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.MenuDialogs;

/**
 * Shows the MenuDialogs notification dialog using the inbox context.
 */
class InboxActionClickListener implements View.OnClickListener
{
    final GCMInbox inbox;

    InboxActionClickListener(GCMInbox inbox)
    {
        this.inbox = inbox;
    }

    public void onClick(View view)
    {
        MenuDialogs.showNotificationDialog(inbox.context);
    }
}
