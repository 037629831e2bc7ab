package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class LiveListDataHandler extends Handler
{
	final MBlogLiveList list;

	LiveListDataHandler(MBlogLiveList paramMBlogLiveList)
    {
		this.list = paramMBlogLiveList;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        if (paramMessage.arg1 == 1)
        {
            ItemViewHolder localItemViewHolder = (ItemViewHolder) paramMessage.obj;
            if (localItemViewHolder != null)
            {
                if ((localItemViewHolder.position != null) && (localItemViewHolder.view != null))
                    list.sendFriendRequest(localItemViewHolder.title, localItemViewHolder.subtitle, localItemViewHolder.key, localItemViewHolder.label, localItemViewHolder.position.intValue(), localItemViewHolder.view);
                else
                    list.sendFriendRequest(localItemViewHolder.title, localItemViewHolder.subtitle, localItemViewHolder.key, localItemViewHolder.label, 0, null);
            }
        }
    }
}
