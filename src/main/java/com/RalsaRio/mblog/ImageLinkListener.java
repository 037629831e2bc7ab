/*
 * Opens the URL carried by a clicked image in whatever app handles ACTION_VIEW for it.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.util.AppLog;

class ImageLinkListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ImageLinkListener( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            String url = (String)((ClickableImage)view).getPayload();
            // A null payload means the image has no link, so the click does nothing.
            if (url != null)
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                list.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            // Catches the cast failures and startActivity errors, such as no installed app
            // handling the URI, and logs only the exception message.
            AppLog.logVerbose("image clicked without url", e.getMessage());
        }
    }
}
