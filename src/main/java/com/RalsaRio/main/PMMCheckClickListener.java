/*
 * Keeps PMMList.selectedIds in step with one row's checkbox, keyed by the pmmData entry at that
 * row's position, and shows the footer bar only while something is selected.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class PMMCheckClickListener implements View.OnClickListener {
	final PMMList list;

	PMMCheckClickListener(PMMList pmmList) {
		this.list = pmmList;
	}

	public void onClick(View view) {
		try {
			Integer position = Integer.valueOf(this.list.listView
					.getPositionForView(view));
			String messageId = (String) PMMList.pmmData.get(position.intValue());
			if (this.list.selectedIds != null) {
				if (messageId != null) {
					// Adds only if checked and absent, removes only if unchecked and present, so
					// repeated clicks never duplicate an id.
					if ((((CheckBox) view).isChecked())
							&& (!this.list.selectedIds.contains(messageId))) {
						this.list.selectedIds.add(messageId);
						((CheckBox) view).setChecked(true);
					} else if ((!((CheckBox) view).isChecked())
							&& (this.list.selectedIds.contains(messageId))) {
						this.list.selectedIds.remove(messageId);
						((CheckBox) view).setChecked(false);
					}
					if (this.list.selectedIds.size() > 0)
						this.list.footerLayout.setVisibility(View.VISIBLE);
					else
						this.list.footerLayout.setVisibility(View.GONE);
				}
			}
			// A manual change after select-all clears loadingFlag and unticks the select-all box
			// while the other selections remain.
			if (this.list.loadingFlag) {
				this.list.loadingFlag = false;
				this.list.selectAllBox.setChecked(false);
			}
		} catch (Exception e) {
		}
	}
}
