/*
 * Opens the user profile screen for the TalkMessage in the clicked view's tag, passing its uid,
 * name and sender as the extras uid, unm and blog. REORDER_TO_FRONT brings a running profile
 * screen forward instead of stacking a new one. A null tag throws when uid is read.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkProfileClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TalkProfileClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View clickedView)
    {
        TalkMessage talkMessage = (TalkMessage) clickedView.getTag();
        Intent i = new Intent(activity.context, FFMUserProfile.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle extras = new Bundle();
        extras.putString("uid", talkMessage.uid);
        extras.putString("unm", talkMessage.name);
        extras.putString("blog", talkMessage.sender);
        i.putExtras(extras);
        activity.startActivity(i);
    }
}
