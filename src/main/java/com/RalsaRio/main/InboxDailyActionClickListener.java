/*
 * On click, shows the daily reminder dialog in the daily inbox screen's context, whichever view
 * was clicked.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.NotificationSettingsDialog;

class InboxDailyActionClickListener implements View.OnClickListener
{
    final GCMInboxDaily daily;

    InboxDailyActionClickListener(GCMInboxDaily daily)
    {
        this.daily = daily;
    }

    public void onClick(View view)
    {
        NotificationSettingsDialog.showDailyReminderDialog(daily.context);
    }
}
