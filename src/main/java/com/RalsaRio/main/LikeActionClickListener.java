/*
 * Opens the comment screen in like mode for the tapped row, using the view's Integer tag as
 * position.
 */
package com.RalsaRio.main;

import android.view.View;

class LikeActionClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	LikeActionClickListener(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
        Integer tag = (Integer) v.getTag();
    	list.openComments("like", tag);
	}
}
