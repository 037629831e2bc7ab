/*
 * Button click handler that opens the activity's search through GreetingList.onSearchRequested.
 */
package com.RalsaRio.main;

import android.view.View;

class GreetingListSearchClickListener implements View.OnClickListener
{
	final GreetingList list;

	GreetingListSearchClickListener(GreetingList l)
	{
		list = l;
	}

	@Override
	public void onClick(View v)
	{
	    list.onSearchRequested();
	}
}
