/*
 * Click listener that opens the hide list screen with the current hidden items as JSON text, then
 * closes the quick-action popup.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class HideListClickListener implements View.OnClickListener {
	final FFMPMMList list;
	final MoreOptionsPopup quickAction;
	HideListClickListener(FFMPMMList list, MoreOptionsPopup quickAction) {
		this.list = list;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(list, HideList.class);
		// Requires hiddenItems to be set; the full loads leave it null when a reply lacks
		// hidelist.
		intent.putExtra("jsonArray", list.hiddenItems.toString());
		// Request code 333 tells this result apart when it returns.
		list.startActivityForResult(intent, 333);
		this.quickAction.dismiss();
	}
}
