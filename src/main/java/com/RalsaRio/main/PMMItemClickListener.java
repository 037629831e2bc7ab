package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.PMMItem;

class PMMItemClickListener implements View.OnClickListener {
	final PMMList list;

	PMMItemClickListener(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	public void onClick(View paramView) {
		try {
			// The position maps straight into pmmItems. An out-of-range position throws, and the
			// click is ignored.
			Integer localInteger = Integer.valueOf(this.list.listView.getPositionForView(paramView));
			PMMItem localPMMItem = (PMMItem) PMMList.pmmItems.get(localInteger.intValue());
			this.list.openItem(localPMMItem, localInteger.intValue());
		} catch (Exception localException) {
		}
	}
}
