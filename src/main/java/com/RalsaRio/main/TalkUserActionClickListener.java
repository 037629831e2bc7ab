package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.NotificationSettingsDialog;

/**
 * The settings gear: shows the popup settings dialog using the activity context.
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
        NotificationSettingsDialog.showPopupDialog(activity.context);
    }
}
