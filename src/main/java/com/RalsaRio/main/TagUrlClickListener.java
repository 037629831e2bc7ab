/*
 * Opens the String stored in the clicked view's tag through a view intent, with the app's version
 * parameter appended. A null tag does nothing; a non-String tag or a failed launch throws and is
 * only logged.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TagUrlClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    TagUrlClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        try {
            String thumbUrl = (String)view.getTag();
            if( thumbUrl != null )
            {
                String payloadUrl = thumbUrl + FFMApp.getVersionParam();
                Uri url = Uri.parse(payloadUrl);
                Intent browse = new Intent(Intent.ACTION_VIEW, url);
                activity.startActivity(browse);
            }
        }
        catch (Exception e)
        {
            com.RalsaRio.util.FFMLog.logVerbose("image clicked without url", e.getMessage());
        }
    }
}
