/*
 * Forwards every click to the bar's openPopularWallpapers, ignoring which view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ActionBarClickE implements View.OnClickListener {

	final MainActionListBar bar;
	ActionBarClickE(MainActionListBar bar)
	{
		this.bar = bar;
	}
	@Override
	public void onClick(View v) 
	{
		bar.openPopularWallpapers();
	}

}
