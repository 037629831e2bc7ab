/*
 * Tapping a row of the flirt list opens the menu for that row, passing its position and view.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class FlirtItemClickListener implements AdapterView.OnItemClickListener {
	final FlirtList list;

	FlirtItemClickListener(FlirtList flirtList) {
		list = flirtList;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {	
		list.showFlirtMenu(position, view);		
	}
}
