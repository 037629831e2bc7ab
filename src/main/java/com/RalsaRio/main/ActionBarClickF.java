/*
 * Forwards every click to the bar's openTypedPictureMulList, ignoring which view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionBarClickF implements View.OnClickListener{

	final MainActionListBar bar;
	ActionBarClickF(MainActionListBar bar)
	{
		this.bar = bar;
	}
	@Override
	public void onClick(View v) 
	{
		bar.openTypedPictureMulList();
	}

}
