/*
 * Scrolls selectScroller fully to its right end when run.
 */
package com.RalsaRio.main;

import android.view.View;

class NearMeScrollRunnable implements Runnable
{	
	final NearMeList activity;
	
	NearMeScrollRunnable(NearMeList c) {activity=c;}

	@Override
	public void run() {activity.selectScroller.fullScroll(View.FOCUS_RIGHT);}
}
