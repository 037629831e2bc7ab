/*
 * Forwards every click to the bar's openPictureMulList, ignoring which view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionBarClickG implements View.OnClickListener{

	final MainActionListBar bar;
	ActionBarClickG(MainActionListBar bar)
	{
		this.bar = bar;
	}
	@Override
	public void onClick(View v) 
	{
		bar.openPictureMulList();
	}

}
