/*
 * On messages with arg1 equal to 1, takes the ItemViewHolder carried in obj and opens the friend
 * list with its label, title and key. Other messages are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class PhotoUpdateHandler extends Handler {

    final MBlogNew activity;

    PhotoUpdateHandler(MBlogNew activity){super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.arg1==1){
            ItemViewHolder holder = (ItemViewHolder)message.obj;
            activity.openFriendList(holder.label, holder.title,holder.key);
        }
    }
}
