/*
 * Opens the profile of the user whose id is carried by the clicked image.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageActionListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	ImageActionListener( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view must be a ClickableImage whose payload is a String user id; any other
        // type makes a cast throw ClassCastException.
        String userId = (String)((ClickableImage)view).getPayload();
        list.openUserProfile(view, userId);
    }
}
