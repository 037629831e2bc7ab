/*
 * Forwards a tap on a likers list row to ItemLikers.toggleSelection, along with the tapped view
 * and its position.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class LikerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ItemLikers likers;

	LikerItemClickListener(ItemLikers itemlikers) {
		likers = itemlikers;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		likers.toggleSelection(view, i);
	}
}
