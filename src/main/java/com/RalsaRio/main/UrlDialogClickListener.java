/*
 * Dialog button listener that opens the stored URL through ffmList.openMarketPage, whichever
 * button was pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class UrlDialogClickListener   implements DialogInterface.OnClickListener {
	final ffmList list;
	final String url;

	UrlDialogClickListener(ffmList list, String url) {
		this.list = list;
		this.url = url;
	}
	
	public void onClick(
			DialogInterface dialog,
			int which) {
		
		list.openMarketPage(url);
	}
	
}
