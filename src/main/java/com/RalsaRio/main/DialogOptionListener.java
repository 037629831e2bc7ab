/*
 * Dialog button handler whose fixed option code picks the list action: 1 hides the item, 2 shares
 * it, 3 clears the inbox.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogOptionListener implements DialogInterface.OnClickListener {
	final FFMPMMList list;
	final int option;
	
	DialogOptionListener(FFMPMMList list, int option) {
		this.list = list;
		this.option = option;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The button id is ignored, and any other option code does nothing.
		if (option == 1)
			list.hideItem();
		else if (option == 2)
			list.shareItem();
		else if (option == 3)
			list.clearInbox();
	}
}
