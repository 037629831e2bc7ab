package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.MenuDialogs;

/**
 * Shows the MenuDialogs popup dialog using the activity context.
 */
class TalkUserActionClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkUserActionClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        MenuDialogs.showPopupDialog(activity.context);
    }
}
