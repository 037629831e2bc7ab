/*
 * Sets listType to 3 before refreshing title and tabs and reloading with true.
 */
package com.RalsaRio.main;

import android.view.View;

class Mode3ClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	Mode3ClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.listType = 3;
		list.updateTitleAndTabs();
		list.reload(true);
	}
}
