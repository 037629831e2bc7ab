/*
 * Turns a message with arg1 equal to 1 into a status request, using the ItemViewHolder carried in
 * msg.obj. Other messages and a null holder are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class ResultMessageHandler extends Handler {
  final MBlogRollList rollList;

  ResultMessageHandler(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void handleMessage(final Message msg) {
    if(msg.arg1 == 1) {
      final ItemViewHolder holder=(ItemViewHolder)msg.obj;
      if(holder!=null) {
        // Title, subtitle, key and label fill the user id, item id, text and action slots of
        // sendRequest. Without a position or view, position 0 and a null view are sent.
        if(holder.position!=null && holder.view!=null) rollList.sendRequest(holder.title, holder.subtitle, holder.key,
            holder.label,holder.position.intValue(),holder.view);
        else rollList.sendRequest(holder.title, holder.subtitle, holder.key, holder.label,0,null);
      }
    }
  }
}
