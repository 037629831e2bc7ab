/*
 * Opens the talk menu for the TalkMessage stored in the clicked view's tag; a tag of another type
 * makes the cast throw.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkNameClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkNameClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        TalkMessage message = (TalkMessage) v.getTag();
        activity.openTalkMenu(message);
    }
}
