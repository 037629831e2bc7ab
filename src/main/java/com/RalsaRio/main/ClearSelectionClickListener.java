/*
 * Resets the PMM inbox's bulk selection on click: unticks select-all, empties selectedIds, clears
 * loadingFlag and hides the footer bar.
 */
package com.RalsaRio.main;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
	final PMMList list;

	ClearSelectionClickListener(PMMList pmmList) {
		this.list = pmmList;
	}

	public void onClick(View view) {
		try {
			this.list.selectAllBox.setChecked(false);
			this.list.selectedIds.clear();
			this.list.loadingFlag = false;
			this.list.footerLayout.setVisibility(View.GONE);
			
		} catch (Exception e) {
		}
	}
}
