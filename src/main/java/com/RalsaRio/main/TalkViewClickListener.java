/*
 * On every click, passes the clicked view itself to the talk activity's showTalkMenu.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkViewClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkViewClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showTalkMenu(view);
    }
}
