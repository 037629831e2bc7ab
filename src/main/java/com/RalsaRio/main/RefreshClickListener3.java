/*
 * Reloads the list with false, where the mode listeners pass true.
 */
package com.RalsaRio.main;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {
	final FFMPMMList list;
	
	RefreshClickListener3(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		list.reload(false);
	}
}
