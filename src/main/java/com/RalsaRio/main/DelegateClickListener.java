/*
 * Click handler that passes the clicked view on to the list screen's showOptionsMenu.
 */
package com.RalsaRio.main;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	DelegateClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.showOptionsMenu(v);
	}
}
