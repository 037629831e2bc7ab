/*
 * On click, finishes the talk activity, closing it; the clicked view is not used.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkCloseClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkCloseClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
