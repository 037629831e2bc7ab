/*
 * Opens ffmList with CLEAR_TOP, reusing a running copy and closing screens above it, then finishes
 * the inbox screen.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class InboxToFfmListClickListener implements View.OnClickListener
{
    final GCMInbox inbox;

    InboxToFfmListClickListener(GCMInbox inbox)
    {
        this.inbox = inbox;
    }

    public void onClick(View v)
    {
        Intent i = new Intent(inbox.context, ffmList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inbox.startActivity(i);
        inbox.finish();
    }
}
