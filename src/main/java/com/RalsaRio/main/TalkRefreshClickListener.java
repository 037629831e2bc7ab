/*
 * On click, asks the talk activity to go to the talk inbox; the clicked view is not used.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkRefreshClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkRefreshClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.gotoTalkInbox();
    }
}
