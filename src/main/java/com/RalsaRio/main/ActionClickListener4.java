/*
 * Forwards each click to the list's comment opener with a null mode, using the clicked view's
 * Integer tag as the row position.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionClickListener4 implements View.OnClickListener {
	final FFMPMMList list;
	
	ActionClickListener4(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
        Integer tag = (Integer) v.getTag();
    	list.openComments(null, tag);
	}
}
