/*
 * Shows the list's search menu for its search button.
 */
package com.RalsaRio.main;

import android.view.View;

class SnapSendRefreshClick implements View.OnClickListener {
	final SnapSendList list;

	SnapSendRefreshClick(SnapSendList outer) {
		list = outer;
	}
	public void onClick(View v) {
		list.showSearchMenu(list.searchButton);
	}

}
