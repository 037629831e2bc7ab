/*
 * Opens a thumbnail's payload URL through a view intent, with the app's version parameter appended
 * to the end of the string. A null payload does nothing; a view that is not a ClickableImage, a
 * non-String payload or no app able to open the link throws and is only logged.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ImageUrlClickListener implements View.OnClickListener
{
    final GCMTalkActivity activity;

    ImageUrlClickListener(GCMTalkActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        try {
            ClickableImage thumb = (ClickableImage) view;
            String thumbUrl = (String)thumb.getPayload();
            if( thumbUrl != null )
                {
                    String payloadUrl = thumbUrl + FFMApp.getVersionParam();
                    Uri url = Uri.parse(payloadUrl);
                    Intent viewImage = new Intent(Intent.ACTION_VIEW, url);
                    activity.startActivity(viewImage);
                }
        }
        catch (Exception e)
        {
            com.RalsaRio.util.FFMLog.logVerbose("image clicked without url", e.getMessage());
        }
    }
}
