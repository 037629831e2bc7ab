/*
 * Opens the PMMItem at the clicked row's position in the static pmmItems list via
 * PMMList.openItem; errors such as a position outside the list are ignored.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.PMMItem;

class PMMItemClickListener implements View.OnClickListener {
	final PMMList list;

	PMMItemClickListener(PMMList pmmList) {
		this.list = pmmList;
	}

	public void onClick(View view) {
		try {
			Integer position = Integer.valueOf(this.list.listView.getPositionForView(view));
			PMMItem item = (PMMItem) PMMList.pmmItems.get(position.intValue());
			this.list.openItem(item, position.intValue());
		} catch (Exception e) {
		}
	}
}
