/*
 * Closes the user picker, setting no result here.
 */
package com.RalsaRio.main;

import android.view.View;

class SnapSendCloseClick implements View.OnClickListener {
	final SnapSendList list;

	SnapSendCloseClick(SnapSendList outer) {
		list = outer;
	}

	public void onClick(View v) {
		list.finish();
	}
}
