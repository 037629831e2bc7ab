/*
 * Opens comments in input mode for the tapped row, using the view's Integer tag as position.
 * Signed-out users get a toast instead.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class InputClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	InputClickListener(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		if (list.user == null) 
        	Toast.makeText(list.context, "You aren't signed in.", Toast.LENGTH_SHORT).show();
        else {
            Integer tag = (Integer) v.getTag();
            list.openComments("input", tag);
        }
	}
}
