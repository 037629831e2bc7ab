/*
 * Forwards every click to the bar's openPictureList, ignoring which view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionBarClickC implements View.OnClickListener {

	final MainActionListBar bar;
	ActionBarClickC(MainActionListBar bar)
	{
		this.bar = bar;
	}
	@Override
	public void onClick(View v) 
	{
		bar.openPictureList();
	}

}
