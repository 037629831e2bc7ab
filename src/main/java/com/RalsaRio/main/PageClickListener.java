/*
 * Calls showAddMenu with the list's active title bar view on each click.
 */
package com.RalsaRio.main;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	PageClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.showAddMenu(list.activeTitleBar);
	}
}
