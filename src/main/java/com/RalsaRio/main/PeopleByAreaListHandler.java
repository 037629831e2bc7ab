package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each downloaded-logo message to the list, which shows the logo in its row.
 */
class PeopleByAreaListHandler extends Handler {
	final PeopleByAreaList list;

	PeopleByAreaListHandler(PeopleByAreaList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		list.handleLogoMessage(msg);
	}
}
