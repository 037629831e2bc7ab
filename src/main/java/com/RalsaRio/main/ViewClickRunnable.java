/*
 * Runnable that replays a click on the stored view through ffmList's menuClickListener when run.
 */
package com.RalsaRio.main;

import android.view.View;

class ViewClickRunnable implements Runnable{
	final ffmList list;
	final View view;

	ViewClickRunnable(ffmList list, View view) {
		this.list = list;
		this.view = view;
	}
	
	@Override
	public void run() {
		list.menuClickListener.onClick(view);	
	}
}
