/*
 * Broadcast receiver that, for a broadcast naming Talk's current thread, switches Talk to the
 * given group and marks it for reload. The intent must carry "gid" as a decimal string and must
 * carry "tid"; broadcasts for other threads leave Talk unchanged.
 */
package com.RalsaRio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThreadIdReceiver extends BroadcastReceiver
{
    final Talk talk;

    ThreadIdReceiver(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int gid = Integer.parseInt(intent.getStringExtra("gid"));
        String tid = intent.getStringExtra("tid");
        if (tid.equals(talk.threadId))
        {
            // store the thread id
            talk.groupId = gid;
            // Clearing threadId, together with setting groupId to a value other than -1, makes the
            // listeners that branch on groupId use the group id from now on.
            talk.threadId = "";
            talk.needsReload = true;
        }
    }
}
