/*
 * Forwards queued requests, carried as ItemViewHolder messages, to the live list's
 * sendFriendRequest. Messages whose arg1 is not 1, or whose obj is null, are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class LiveListDataHandler extends Handler
{
	final MBlogLiveList list;

	LiveListDataHandler(MBlogLiveList liveList)
    {
		this.list = liveList;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 1)
        {
            ItemViewHolder holder = (ItemViewHolder) msg.obj;
            if (holder != null)
            {
                // Position and view are passed only when both are present; otherwise position 0
                // and a null view go, so no row is tied to the request.
                if ((holder.position != null) && (holder.view != null))
                    list.sendFriendRequest(holder.title, holder.subtitle, holder.key, holder.label, holder.position.intValue(), holder.view);
                else
                    list.sendFriendRequest(holder.title, holder.subtitle, holder.key, holder.label, 0, null);
            }
        }
    }
}
