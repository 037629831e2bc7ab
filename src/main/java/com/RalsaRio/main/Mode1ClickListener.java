/*
 * Sets listType to 1 before refreshing title and tabs and reloading with true.
 */
package com.RalsaRio.main;

import android.view.View;

class Mode1ClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	Mode1ClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.listType = 1;
		list.updateTitleAndTabs();
		list.reload(true);
	}
}
