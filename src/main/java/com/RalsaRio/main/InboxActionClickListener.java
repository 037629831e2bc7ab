/*
 * On click, shows the notification settings dialog in the inbox's context; the clicked view itself
 * is not used.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.NotificationSettingsDialog;

class InboxActionClickListener implements View.OnClickListener
{
    final GCMInbox inbox;

    InboxActionClickListener(GCMInbox inbox)
    {
        this.inbox = inbox;
    }

    public void onClick(View view)
    {
        NotificationSettingsDialog.showNotificationDialog(inbox.context);
    }
}
