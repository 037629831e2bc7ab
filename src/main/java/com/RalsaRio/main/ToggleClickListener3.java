/*
 * Asks the list to confirm clearing the inbox; no popup is dismissed here.
 */
package com.RalsaRio.main;

import android.view.View;

class ToggleClickListener3 implements View.OnClickListener {
	final FFMPMMList list;
	
	ToggleClickListener3(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.confirmClearInbox();
	}
}
