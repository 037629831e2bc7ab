/*
 * Handler that turns arg1 == 1 messages carrying an ItemViewHolder into a status.sendRequest call,
 * and drops other arg1 values and a null holder.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.object.ItemViewHolder;

class ActionHandler extends Handler {
	final PublicStatus status;
	
	ActionHandler(PublicStatus activity) {
		status = activity;
	}

	@Override
	public void handleMessage(Message m) {
		if (m.arg1 == 1) {
			ItemViewHolder vh = (ItemViewHolder)m.obj;
			if (vh != null) {
				// Position and view are forwarded only as a pair; if either is missing, both fall
				// back to 0 and null.
				if (vh.position != null && vh.view != null) {					
					status.sendRequest(vh.title, vh.subtitle, vh.key, vh.label, vh.position, vh.view);
				} else {
					status.sendRequest(vh.title, vh.subtitle, vh.key, vh.label, 0, null);					
				}
			}
		}
	}
}
