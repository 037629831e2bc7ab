/*
 * Sets listType to 4 before refreshing title and tabs and reloading with true.
 */
package com.RalsaRio.main;

import android.view.View;

class Mode4ClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	Mode4ClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.listType = 4;
		list.updateTitleAndTabs();
		list.reload(true);
	}
}
