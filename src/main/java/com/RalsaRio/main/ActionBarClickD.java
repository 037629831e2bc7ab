/*
 * Forwards every click to the bar's openManagePhotos, ignoring which view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionBarClickD implements View.OnClickListener {

	final MainActionListBar bar;
	ActionBarClickD(MainActionListBar bar)
	{
		this.bar = bar;
	}
	@Override
	public void onClick(View v) 
	{
		bar.openManagePhotos();
	}

}
