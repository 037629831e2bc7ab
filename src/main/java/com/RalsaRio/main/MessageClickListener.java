/*
 * Quick-action handler that dismisses the popup and opens the chosen message in Talk. When Talk is
 * in a group (groupId not -1), the group id is passed as a string; otherwise the thread id is
 * passed.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.quickaction.QuickActionMenu;

class MessageClickListener implements android.view.View.OnClickListener
{
    final Talk talk;
    final QuickActionMenu popup;
    final TalkMessage item;

    MessageClickListener(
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
        // The same group-or-thread choice picks the key in SendClickListener2.
        if (talk.groupId != -1) {
            talk.openMessage(item.mid, String.valueOf(talk.groupId));
        } else {
            talk.openMessage(item.mid, talk.threadId);
        }
    }
}
