/*
 * Reacts to a group talk broadcast by finding the thread in the inbox's static talkItems list
 * whose numeric id equals the "gid" extra. It raises that thread's unread count and refreshes the
 * adapter, stopping at the first match. When no thread matches, it starts a ThreadLoadTask to
 * reload the list.
 */
package com.RalsaRio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.ImageDownloadUtils;

class GroupTalkReceiver extends BroadcastReceiver
{
    final TalkInboxback    inbox;
    GroupTalkReceiver(TalkInboxback inbox)
    {
        this.inbox=inbox;
        
    }
    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        String gid=arg1.getStringExtra("gid");
        // "gid" must hold an integer string; a missing or non-numeric extra throws
        // NumberFormatException out of onReceive.
        int groupId=Integer.parseInt(gid);
        int GroupListsize=TalkInboxback.talkItems.size();
        Boolean groupnot_exist=true;
        for (int i = 0; i < GroupListsize; i++)
        {
            TalkThread t=(TalkThread) TalkInboxback.talkItems.get(i);
            // Non-numeric ids are skipped before parseInt, so only numeric thread ids can match
            // the group.
            if(ImageDownloadUtils.isNumeric(t.threadId))
            {
                
                if(Integer.parseInt(t.threadId)==groupId)
                {
                    t.newCount++;
                    groupnot_exist=false;
                    // Writes back the same object that was already changed in place.
                    TalkInboxback.talkItems.set(i, t);
                    inbox.threadAdapter.notifyDataSetChanged();
                    break;
                }
            }
            
        }
        // unknown group: reload the thread list
        if(groupnot_exist)
        {
            new ThreadLoadTask(inbox).execute(new String[]{""});
        }
    
    }

}
