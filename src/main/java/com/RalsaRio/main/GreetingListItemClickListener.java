/*
 * Opens a preview popup anchored on the tapped grid cell, for the item at that cell's adapter
 * position.
 */
package com.RalsaRio.main;

import android.view.View;

class GreetingListItemClickListener implements View.OnClickListener
{
	final GreetingList list;

	GreetingListItemClickListener(GreetingList l)
	{
		list = l;
	}

	@Override
	public void onClick(View v)
	{
	    int position = list.gridView.getPositionForView(v);
	    GreetingPreviewPopup preview = new GreetingPreviewPopup(list, v);
	    preview.showAt(position);
	}
}
