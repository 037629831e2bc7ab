package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class PMMCheckClickListener implements View.OnClickListener {
	final PMMList list;

	PMMCheckClickListener(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	public void onClick(View paramView) {
		try {
			Integer localInteger = Integer.valueOf(this.list.listView
					.getPositionForView(paramView));
			// A view no longer in the list gives position -1. The get then throws, and the click
			// is ignored.
			String str = (String) PMMList.pmmData.get(localInteger.intValue());
			if (this.list.selectedIds != null) {
				if (str != null) {
					// Keeps selectedIds in step with the box state; the footer shows while any
					// item is selected.
					if ((((CheckBox) paramView).isChecked())
							&& (!this.list.selectedIds.contains(str))) {
						this.list.selectedIds.add(str);
						((CheckBox) paramView).setChecked(true);
					} else if ((!((CheckBox) paramView).isChecked())
							&& (this.list.selectedIds.contains(str))) {
						this.list.selectedIds.remove(str);
						((CheckBox) paramView).setChecked(false);
					}
					if (this.list.selectedIds.size() > 0)
						this.list.footerLayout.setVisibility(0);
					else
						this.list.footerLayout.setVisibility(8);
				}
			}
			// A single-row click always leaves select-all mode and unticks its box.
			if (this.list.loadingFlag) {
				this.list.loadingFlag = false;
				this.list.selectAllBox.setChecked(false);
			}
		} catch (Exception localException) {
		}
	}
}
