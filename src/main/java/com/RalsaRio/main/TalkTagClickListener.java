/*
 * Passes the clicked view's String tag to the talk activity's openTag; a non-String tag makes the
 * cast throw.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkTagClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkTagClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        String tag = (String) view.getTag();
        activity.openTag(tag);
    }
}
