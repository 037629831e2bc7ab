/*
 * Click handler that opens the activity's menu through showMenu, whichever view was clicked.
 */
package com.RalsaRio.popup;

import android.view.View;

class MenuClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	MenuClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.showMenu();
	}
}
