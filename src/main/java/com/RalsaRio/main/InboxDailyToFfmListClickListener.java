/*
 * Opens ffmList with CLEAR_TOP, so a running copy in the task is reused and screens above it are
 * closed, then finishes the daily inbox.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class InboxDailyToFfmListClickListener implements View.OnClickListener
{
    final GCMInboxDaily daily;

    InboxDailyToFfmListClickListener(GCMInboxDaily daily)
    {
        this.daily = daily;
    }

    public void onClick(View v)
    {
        Intent i = new Intent(daily.context, ffmList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        daily.startActivity(i);
        daily.finish();
    }
}
