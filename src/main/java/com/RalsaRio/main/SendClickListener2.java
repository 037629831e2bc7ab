/*
 * Quick-action handler that dismisses the popup and calls Talk.updateMessage for the chosen
 * message, keyed by the group id when Talk has one (groupId not -1) and by the thread id
 * otherwise. When the current user wrote the message or owns the thread, it also starts a thread
 * running NotifyRunnable. That runnable reads talk and item back from this listener, which is why
 * they are fields.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.quickaction.QuickActionMenu;

class SendClickListener2 implements android.view.View.OnClickListener
{
    final Talk talk;
    final QuickActionMenu popup;
    final TalkMessage item;

    SendClickListener2(
        Talk talk,
        QuickActionMenu popup,
        TalkMessage item)
    {
        this.talk = talk;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        popup.dismiss();
        String tkey;

        if (talk.groupId != -1) {
            tkey = String.valueOf(talk.groupId);
        } else {
            tkey = talk.threadId;
        }
        talk.updateMessage(item.mid, tkey);

        if (item.uid.equals(Talk.currentUser.userId) ||
            Talk.currentUser.userId.equals(talk.uid))
        {
            // only the message's author or the thread owner syncs it on a background thread
            new Thread(new NotifyRunnable(this, tkey)).start();
        }
    }
}
