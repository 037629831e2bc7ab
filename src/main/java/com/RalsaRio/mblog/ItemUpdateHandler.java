/*
 * Turns a message whose arg1 is 1 into a startSendingRequest call built from the ItemViewHolder in
 * msg.obj. Other messages and null holders are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class ItemUpdateHandler extends Handler {
	final MBlogListPull pull;
	ItemUpdateHandler(MBlogListPull p) {
		pull = p;
	}
    @Override
    public void handleMessage(Message msg) {
    	if (msg.arg1 == 1) {
    		ItemViewHolder holder = (ItemViewHolder)(msg.obj);
    		if (holder != null) {
    			// If either the position or the view is missing, neither is used: the request goes
    			// out with position 0 and a null view.
    			if (holder.position == null || holder.view == null) {
    	    		pull.startSendingRequest(holder.title, holder.subtitle, holder.key, holder.label, 0, null); 
    			} else {
    				pull.startSendingRequest(holder.title, holder.subtitle, holder.key, holder.label, holder.position.intValue(), holder.view); 
    			}
    		}		    	
    	}
    }
};
