/*
 * Drives select-all for the PMM inbox: if the box is checked, the selection is refilled with every
 * pmmData entry and loadingFlag is set.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.AppLog;

class SelectAllClickListener implements View.OnClickListener {
	final PMMList list;

	SelectAllClickListener(PMMList pmmList) {
		this.list = pmmList;
	}

	public void onClick(View view) {
		try {
			AppLog.logVerbose("view clicked", view.toString());
			// Clearing first means unchecking deselects everything and checking again never
			// duplicates ids.
			this.list.selectedIds.clear();
			if (((CheckBox) view).isChecked()) {
				AppLog.logVerbose("view checked", view.toString());
				this.list.loadingFlag = true;
				for (int i = 0; i < PMMList.pmmData.size(); i++)
					this.list.selectedIds.add(PMMList.pmmData.get(i));
			} else {
				AppLog.logVerbose("view unchecked", view.toString());
				this.list.loadingFlag = false;
			}
			// Either way the adapter is refreshed so rows redraw from the new selection; the
			// footer shows only while loadingFlag is set.
			if (this.list.loadingFlag) {
				this.list.footerLayout.setVisibility(View.VISIBLE);
				this.list.adapter.notifyDataSetChanged();
			} else {
				this.list.footerLayout.setVisibility(View.GONE);
				this.list.adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
		}
	}
}
