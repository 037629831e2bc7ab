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

	ImageLinkListener( MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public void onClick(View paramView)
    {
        try
        {
            String str = (String)((ClickableImage)paramView).getPayload();
            if (str != null)
            {
                Uri localUri = Uri.parse(str);
                Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                list.startActivity(localIntent);
            }
        }
        catch (Exception localException)
        {
            AppLog.logVerbose("image clicked without url", localException.getMessage());
        }
    }
}
